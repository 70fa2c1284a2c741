/*
 * Handles the cr command for players holding cr.regions, dispatching on the first argument to
 * save, delete, wand, help or reload. Saving copies the sender's two selected corners from
 * LocationListener's static maps into the region configuration held by Main, under REGION<n>.1 and
 * REGION<n>.2. It then writes that configuration to regiondata.yml and has the shared RegionLoader
 * reload regions. Deleting writes zeros to the same keys and follows the same save-then-load
 * order. Reload rereads regiondata.yml and config.yml before the loader runs, and each reply path
 * returns true, so Bukkit never prints the command's own usage text.
 */
package io.torvevik.commandregions.commands;

import io.torvevik.commandregions.Main;
import io.torvevik.commandregions.listeners.LocationListener;
import io.torvevik.commandregions.util.RegionLoader;

import java.io.IOException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RegionCreation implements CommandExecutor {
    /**
     * The running Main instance, whose region configuration, region file and config.yml are read
     * and written below.
     */
    private Main m = Main.getPlugin(Main.class);
    public static LocationListener LL = new LocationListener();
    /**
     * Static, so one loader is shared by every RegionCreation instance; it is called after each
     * save, delete and reload.
     */
    public static RegionLoader regionLoader = new RegionLoader();
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("cr.regions")) {
                // With no arguments only the hint pointing to /cr help is sent.
                if (args.length < 1) {
                    player.sendMessage(ChatColor.GOLD + "CORRECT USAGE - " + ChatColor.GRAY + "/cr help");
                } else if (args[0].equalsIgnoreCase("save") && args.length < 2) {
                    player.sendMessage(ChatColor.GOLD + "INCORRECT USAGE! " + ChatColor.GRAY + "usage; /save <1-5>.");
                } else if (args[0].equalsIgnoreCase("save") && !args[1].isEmpty()) {
                    // Only the exact strings 1 to 5 pass, so values such as 05 or 6 get the
                    // invalid-number reply instead.
                    if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5")) {
                        try {
                            Integer.parseInt(args[1]);
                            // The slot number becomes part of each path: for /cr save 3 the six
                            // keys run from REGION3.1.location.X to REGION3.2.location.Z, with the
                            // .1 group holding pos1 and the .2 group holding pos2.
                            String saveLocationX = "REGION" + args[1] + ".1.location.X";
                            String saveLocationY = "REGION" + args[1] + ".1.location.Y";
                            String saveLocationZ = "REGION" + args[1] + ".1.location.Z";
                            String saveLocation2X = "REGION" + args[1] + ".2.location.X";
                            String saveLocation2Y = "REGION" + args[1] + ".2.location.Y";
                            String saveLocation2Z = "REGION" + args[1] + ".2.location.Z";
                            // The values come from LocationListener's per-player maps, keyed by
                            // UUID. Both points must be selected first, as a null would remove the
                            // key from the section.
                            if (LocationListener.igetLocationX.get(player.getUniqueId()) == null || LocationListener.igetLocation2X.get(player.getUniqueId()) == null) {
                                player.sendMessage(ChatColor.GOLD + "INCORRECT USAGE! " + ChatColor.GRAY + "select pos1 and pos2 with the wand first.");
                                return true;
                            }
                            // These set calls change only the in-memory configuration; nothing
                            // reaches disk until the save below.
                            m.getRegionData().set(saveLocationX, LocationListener.igetLocationX.get(player.getUniqueId()));
                            m.getRegionData().set(saveLocationY, LocationListener.igetLocationY.get(player.getUniqueId()));
                            m.getRegionData().set(saveLocationZ, LocationListener.igetLocationZ.get(player.getUniqueId()));
                            m.getRegionData().set(saveLocation2X, LocationListener.igetLocation2X.get(player.getUniqueId()));
                            m.getRegionData().set(saveLocation2Y, LocationListener.igetLocation2Y.get(player.getUniqueId()));
                            m.getRegionData().set(saveLocation2Z, LocationListener.igetLocation2Z.get(player.getUniqueId()));
                            try {
                                // A failed write is only printed and the loader still runs, so the
                                // in-memory regions and the file can differ.
                                m.getRegionData().save(m.getFile());
                            } catch(IOException e) {
                                e.printStackTrace();
                            }
                            // Reloads regions once the new coordinates are in the configuration,
                            // before the success message is sent.
                            regionLoader.regionsLoad();
                            player.sendMessage(ChatColor.GOLD + "SUCCESS!" + ChatColor.GRAY + " Region " + args[1] + " is created!");
                        } catch (NumberFormatException e) {
                            player.sendMessage(ChatColor.GOLD + "INCORRECT NUMBER! " + ChatColor.GRAY + "usage; /save <1-2>");
                        }
                    } else if (!args[1].equalsIgnoreCase("1") || !args[1].equalsIgnoreCase("2") || !args[1].equalsIgnoreCase("3") || !args[1].equalsIgnoreCase("4") || !args[1].equalsIgnoreCase("5")) {
                        player.sendMessage(ChatColor.GOLD + "INVALID NUMBER! " + ChatColor.GRAY + "Number must be " + "from 1-5!");
                    }
                } else if (args[0].equalsIgnoreCase("delete") && args.length < 2) {
                    player.sendMessage(ChatColor.GOLD + "INCORRECT USAGE! " + ChatColor.GRAY + "usage; /delete <1-5>.");
                } else if (args[0].equalsIgnoreCase("delete") && !args[1].isEmpty()) {
                    if (args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4") || args[1].equalsIgnoreCase("5")) {
                        try {
                            Integer.parseInt(args[1]);
                            String deleteLocationX = "REGION" + args[1] + ".1.location.X";
                            String deleteLocationY = "REGION" + args[1] + ".1.location.Y";
                            String deleteLocationZ = "REGION" + args[1] + ".1.location.Z";
                            String deleteLocation2X = "REGION" + args[1] + ".2.location.X";
                            String deleteLocation2Y = "REGION" + args[1] + ".2.location.Y";
                            String deleteLocation2Z = "REGION" + args[1] + ".2.location.Z";
                            // Deletion keeps the keys and sets all six to 0, so the slot holds
                            // both corners at 0, 0, 0 rather than being absent.
                            m.getRegionData().set(deleteLocationX, 0);
                            m.getRegionData().set(deleteLocationY, 0);
                            m.getRegionData().set(deleteLocationZ, 0);
                            m.getRegionData().set(deleteLocation2X, 0);
                            m.getRegionData().set(deleteLocation2Y, 0);
                            m.getRegionData().set(deleteLocation2Z, 0);
                            try {
                                m.getRegionData().save(m.getFile());
                            } catch(IOException e) {
                                e.printStackTrace();
                            }
                            regionLoader.regionsLoad();
                            player.sendMessage(ChatColor.GOLD + "REGION " + args[1] + ChatColor.GRAY + " has been successfully deleted.");
                        } catch (NumberFormatException e) {
                            player.sendMessage(ChatColor.GOLD + "INCORRECT NUMBER! " + ChatColor.GRAY + "usage; /delete <1-5>.");
                        }
                    } else if (!args[1].equalsIgnoreCase("1") || !args[1].equalsIgnoreCase("2") || !args[1].equalsIgnoreCase("3") || !args[1].equalsIgnoreCase("4") || !args[1].equalsIgnoreCase("5")) {
                        player.sendMessage(ChatColor.GOLD + "INVALID NUMBER! " + ChatColor.GRAY + "Number must be " + "from 1-5!");
                    }
                } else if (args[0].equalsIgnoreCase("wand")){
                    // The wand is the settings.wand-material item carrying a custom name and two
                    // lore lines. The inventory receives a copy of this stack.
                    ItemStack wandMaterial = new ItemStack(Material.valueOf(m.getConfig().getString("settings.wand-material")));
                    ItemMeta meta = wandMaterial.getItemMeta();
                    ArrayList<String> wandLore = new ArrayList<>();
                    wandLore.add("Left click to select pos1");
                    wandLore.add("Right click to select pos2");
                    meta.setLore(wandLore);
                    meta.setDisplayName("Your special wand");
                    wandMaterial.setItemMeta(meta);
                    // When the inventory has no room, addItem returns the leftover stack, which is
                    // ignored here, so the player gets no wand.
                    player.getInventory().addItem(new ItemStack(wandMaterial));
                    player.sendMessage(ChatColor.GRAY + "Left click to select " + ChatColor.BLUE + "pos1." + ChatColor.GRAY + " - Right click to select" + ChatColor.GOLD + " pos2.");
                } else if (args[0].equalsIgnoreCase("help")) {
                    player.sendMessage(ChatColor.YELLOW + "--->  " + ChatColor.GRAY + "COMMAND " + ChatColor.GOLD + "REGIONS" + ChatColor.YELLOW + " COMMANDS  <---\n\n" + ChatColor.GOLD + "/cr save <1-5>" + ChatColor.GRAY + " - saves either region 1 or 2.\n\n" + ChatColor.GOLD + "/cr delete <1-5>" + ChatColor.GRAY + " - deletes either region 1 or 2.\n\n" + ChatColor.GOLD + "/cr wand" + ChatColor.GRAY + " - gives you a" + " special wand to select positions!\n\n" + ChatColor.GOLD + "/cr reload" + ChatColor.GRAY + " - reloads the " + ChatColor.GRAY + "COMMAND" + ChatColor.GOLD + " REGIONS " + ChatColor.GRAY + "plugin.\n\n" + ChatColor.GOLD + "/cr help" + ChatColor.GRAY + " - you're using this right now! :')");
                } else if (args[0].equalsIgnoreCase("reload")){
                    // onReload rereads regiondata.yml, discarding unsaved edits, and reloadConfig
                    // rereads config.yml; both happen before the loader, so it works from what is
                    // on disk.
                    m.onReload();
                    m.reloadConfig();
                    regionLoader.regionsLoad();
                    player.sendMessage(ChatColor.GRAY + "Command " + ChatColor.GOLD + "Regions" + ChatColor.GRAY + " has been successfully reloaded.");
                }
                else {
                    player.sendMessage(ChatColor.GOLD + "INCORRECT USAGE! " + ChatColor.GRAY + " - view /cr help for a list of commands.");
                }
            } else {
                // Both texts come from config.yml, and their & colour codes are converted to
                // Minecraft colour codes before the message is sent.
                String noPermission = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.nopermissions"));
                String prefix = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("messages-en.prefix"));
                player.sendMessage(prefix + " " + noPermission);
            }
        } else {
            // Non-player senders such as the console get no reply through the sender, only a line
            // on standard output.
            System.out.println("Silly you! You can't use this command as a console.");
        }
        return true;
    }
}
