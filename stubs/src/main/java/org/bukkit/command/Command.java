// Stand-in of the server API: a command, as it is handed to its executor.
package org.bukkit.command;

public abstract class Command {
}
