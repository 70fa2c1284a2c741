/*
 * Handles the location command for players with cr.regions, reporting the sender's pos1 or pos2
 * coordinates as held in LocationListener's static per-player maps. The first argument must be
 * view and the second 1 or 2; any other combination gets a usage reply. It only reads the maps and
 * never changes them or the region files.
 */
package io.torvevik.commandregions.commands;

import io.torvevik.commandregions.Main;
import io.torvevik.commandregions.listeners.LocationListener;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SeeLocation implements CommandExecutor {
    /**
     * Used only to read the no-permission and prefix messages from config.yml.
     */
    private Main m = Main.getPlugin(Main.class);
    public static LocationListener LL = new LocationListener();
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("cr.regions")) {
                // The argument count is tested before args[1] is read, so view with no number is
                // answered by the next branch instead of indexing past the array.
                if (args.length == 0) {
                    player.sendMessage(ChatColor.GOLD + "COMMAND USAGE! - " + ChatColor.GRAY + "usage; /cr view <position-number>");
                } else if (args[0].equalsIgnoreCase("view") && args.length < 2) {
                    player.sendMessage(ChatColor.GOLD + "INVALID USAGE! - " + ChatColor.GRAY + "usage; /cr view <position-number>");
                } else if (args[0].equalsIgnoreCase("view") && args[1].equalsIgnoreCase("1")) {
                    // If the player has not selected pos1, each map lookup returns null and string
                    // concatenation prints the word null in its place.
                    player.sendMessage(ChatColor.GRAY + "Location 1 was set to" + "( " + ChatColor.GOLD + LocationListener.igetLocationX.get(player.getUniqueId()) + ", " + LocationListener.igetLocationY.get(player.getUniqueId()) + ", " + LocationListener.igetLocationZ.get(player.getUniqueId()) + ChatColor.GRAY + ").");
                } else if (args[0].equalsIgnoreCase("view") && args[1].equalsIgnoreCase("2")) {
                    player.sendMessage(ChatColor.GRAY + "Location 2 was set to" + "( " + ChatColor.BLUE + LocationListener.igetLocation2X.get(player.getUniqueId()) + ", " + LocationListener.igetLocation2Y.get(player.getUniqueId()) + ", " + LocationListener.igetLocation2Z.get(player.getUniqueId()) + ChatColor.GRAY + ").");
                } else {
                    player.sendMessage(ChatColor.GOLD + "INVALID USAGE! - " + ChatColor.GRAY + "To view commands, type /cr help.");
                }
            } else {
                    String noPermission = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.nopermissions"));
                    String prefix = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.prefix"));
                    player.sendMessage(prefix + " " + noPermission);
                }
            }
        else {
            // Console senders get no reply through the sender, only this line on standard output.
            System.out.println("Error! You must be a player to use this command!");
        }
        // Always true, so Bukkit never sends the command's own usage message.
        return true;
    }
}
