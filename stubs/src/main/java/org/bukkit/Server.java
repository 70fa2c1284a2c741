// Stand-in of the server API: what the running server offers to a plug-in.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    World getWorld(String name);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
