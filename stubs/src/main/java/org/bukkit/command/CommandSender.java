// Stand-in of the server API: whoever types or runs a command.
package org.bukkit.command;

public interface CommandSender {
    String getName();
}
