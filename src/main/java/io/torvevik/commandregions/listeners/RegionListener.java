/*
 * Runs configured commands and messages when a player moves into or out of one of five regions
 * held by a shared RegionLoader. Every PlayerMoveEvent goes through onRegionEnter, which tests the
 * player's location against the regions in order and keeps per-player state in the lists below.
 * onRegionEnter marks someone whose enter actions have fired. onRegionEntered plus one numbered
 * list remember which region's leave actions are owed, and onRegionLeave marks someone whose leave
 * actions have fired. These lists gate each enter and leave so that it fires once per visit, and
 * onPlayerLeave clears all of them when a player quits.
 */
package io.torvevik.commandregions.listeners;

import io.torvevik.commandregions.Main;
import io.torvevik.commandregions.util.RegionLoader;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RegionListener implements Listener {
    private Main m = Main.getPlugin(Main.class);
    /**
     * Static, so every RegionListener instance tests against the same loaded regions.
     */
    public static RegionLoader regionLoader = new RegionLoader();
    /**
     * Players whose enter actions have fired and who have not yet been seen outside every region.
     */
    ArrayList<Player> onRegionEnter = new ArrayList<Player>();
    /**
     * Players whose leave actions have fired. A player is removed from this list on the next move
     * that lands inside a region.
     */
    ArrayList<Player> onRegionLeave = new ArrayList<Player>();
    /**
     * Players whose leave actions are still owed, paired with exactly the numbered list of the
     * region they entered.
     */
    ArrayList<Player> onRegionEntered = new ArrayList<Player>();
    /**
     * Records that the owed leave actions belong to region 1, and the next four lists do the same
     * for regions 2 to 5.
     */
    ArrayList<Player> onRegion1Enter = new ArrayList<Player>();
    ArrayList<Player> onRegion2Enter = new ArrayList<Player>();
    ArrayList<Player> onRegion3Enter = new ArrayList<Player>();
    ArrayList<Player> onRegion4Enter = new ArrayList<Player>();
    ArrayList<Player> onRegion5Enter = new ArrayList<Player>();

    /**
     * A player who quits is dropped from every list above, so the lists don't keep them.
     */
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        onRegionEnter.remove(player);
        onRegionLeave.remove(player);
        onRegionEntered.remove(player);
        onRegion1Enter.remove(player);
        onRegion2Enter.remove(player);
        onRegion3Enter.remove(player);
        onRegion4Enter.remove(player);
        onRegion5Enter.remove(player);
    }

    @EventHandler
    public void onRegionEnter(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        // Nothing runs, and no list changes, until the loader has set region.
        if (regionLoader.region != null) {
            // Because && binds tighter than ||, the body runs when the player is in neither
            // onRegionEnter nor onRegionLeave, or when the location is outside all five regions.
            // For example, a player in onRegionEnter still standing in region 2 fails both parts
            // and drops to the final else. The same player stepping outside every region passes
            // the second part and reaches the leave handling.
            if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player)
                    || !regionLoader.region.contains(player.getLocation())
                    && !regionLoader.region2.contains(player.getLocation())
                    && !regionLoader.region3.contains(player.getLocation())
                    && !regionLoader.region4.contains(player.getLocation())
                    && !regionLoader.region5.contains(player.getLocation())) {
                // Regions are tested in order from one to five and only the first that contains
                // the location is used, so where regions overlap the lower number wins. Reaching
                // any enter branch means the player was in neither gating list, since standing
                // inside a region makes the second part of the outer test false.
                if (regionLoader.region.contains(player.getLocation())) {
                    // messageonenter only decides whether the coloured enter message is sent; the
                    // player and console commands run in both branches.
                    if (m.getConfig().getBoolean("region1.messageonenter")) {
                        // '&' codes become colour codes and each %player% becomes the player's
                        // name, the same substitution that is applied to both commands.
                        String entermessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region1.entermessage").replace("%player%", player.getName()));
                        String command = m.getConfig().getString("region1.playercommandonenter").replace("%player%", player.getName());
                        // The command runs as the player, so that player's permissions apply to
                        // it; the console command below runs with console rights.
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region1.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        // The message goes out only after both commands have been dispatched.
                        player.sendMessage(entermessage);
                        // Adding to onRegionEnter stops this branch from firing again on later
                        // moves inside the region. onRegionEntered and onRegion1Enter record that
                        // region 1's leave actions are owed.
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion1Enter.add(player);
                    } else if (!m.getConfig().getBoolean("region1.messageonenter")) {
                        String command = m.getConfig().getString("region1.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region1.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion1Enter.add(player);
                    }
                } else if (regionLoader.region2.contains(player.getLocation())) {
                    if (m.getConfig().getBoolean("region2.messageonenter")) {
                        String entermessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region2.entermessage").replace("%player%", player.getName()));
                        String command = m.getConfig().getString("region2.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region2.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        player.sendMessage(entermessage);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion2Enter.add(player);
                    } else if (!m.getConfig().getBoolean("region2.messageonenter")) {
                        String command = m.getConfig().getString("region2.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region2.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion2Enter.add(player);
                    }
                } else if (regionLoader.region3.contains(player.getLocation())) {
                    if (m.getConfig().getBoolean("region3.messageonenter")) {
                        String entermessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region3.entermessage").replace("%player%", player.getName()));
                        String command = m.getConfig().getString("region3.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region3.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        player.sendMessage(entermessage);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion3Enter.add(player);
                    } else if (!m.getConfig().getBoolean("region3.messageonenter")) {
                        String command = m.getConfig().getString("region3.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region3.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion3Enter.add(player);
                    }
                } else if (regionLoader.region4.contains(player.getLocation())) {
                    if (m.getConfig().getBoolean("region4.messageonenter")) {
                        String entermessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region4.entermessage").replace("%player%", player.getName()));
                        String command = m.getConfig().getString("region4.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region4.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        player.sendMessage(entermessage);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion4Enter.add(player);
                    } else if (!m.getConfig().getBoolean("region4.messageonenter")) {
                        String command = m.getConfig().getString("region4.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region4.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion4Enter.add(player);
                    }
                } else if (regionLoader.region5.contains(player.getLocation())) {
                    if (m.getConfig().getBoolean("region5.messageonenter")) {
                        String entermessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region5.entermessage").replace("%player%", player.getName()));
                        String command = m.getConfig().getString("region5.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region5.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        player.sendMessage(entermessage);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion5Enter.add(player);
                    } else if (!m.getConfig().getBoolean("region5.messageonenter")) {
                        String command = m.getConfig().getString("region5.playercommandonenter").replace("%player%", player.getName());
                        Bukkit.dispatchCommand(player, command);
                        String consolecommand = m.getConfig().getString("region5.consolecommandonenter").replace("%player%", player.getName());
                        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                        Bukkit.dispatchCommand(console, consolecommand);
                        onRegionEnter.add(player);
                        onRegionEntered.add(player);
                        onRegion5Enter.add(player);
                    }
                } else if (!regionLoader.region.contains(player.getLocation()) || !regionLoader.region2.contains(player.getLocation()) || !regionLoader.region3.contains(player.getLocation()) || !regionLoader.region4.contains(player.getLocation())|| !regionLoader.region5.contains(player.getLocation())) {
                    // Removing the player from onRegionEnter first lets the leave checks below
                    // pass and lets a later return start a new visit. A player who never entered
                    // is simply not in the list.
                    onRegionEnter.remove(player);
                    // Leave actions fire only for the region recorded on entry, and only once: the
                    // player must be absent from onRegionLeave and present in onRegionEntered. For
                    // example, a player enters region 1 and steps out, and is then in
                    // onRegionEntered and onRegion1Enter but not in onRegionLeave, so region 1's
                    // leave commands run. On the next move outside, onRegionLeave holds the player
                    // and nothing fires.
                    if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player) && onRegionEntered.contains(player) && onRegion1Enter.contains(player)) {
                        // messageonleave only decides whether the leave message is sent; both
                        // branches dispatch the player and console leave commands.
                        if (!m.getConfig().getBoolean("region1.messageonleave")) {
                            String command = m.getConfig().getString("region1.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region1.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            // Adding to onRegionLeave blocks a repeat of these actions, and
                            // removing the player from onRegionEntered and onRegion1Enter ends the
                            // record of the visit.
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion1Enter.remove(player);
                        } else if (m.getConfig().getBoolean("region1.messageonleave")) {
                            String command = m.getConfig().getString("region1.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region1.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            // The message is built before the lists change but sent last, after
                            // both commands have been dispatched.
                            String leavemessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region1.leavemessage").replace("%player%", player.getName()));
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion1Enter.remove(player);
                            player.sendMessage(leavemessage);
                        }
                    } else if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player) && onRegionEntered.contains(player) && onRegion2Enter.contains(player)) {
                        if (!m.getConfig().getBoolean("region2.messageonleave")) {
                            String command = m.getConfig().getString("region2.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region2.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion2Enter.remove(player);
                        } else if (m.getConfig().getBoolean("region2.messageonleave")) {
                            String command = m.getConfig().getString("region2.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region2.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            String leavemessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region2.leavemessage").replace("%player%", player.getName()));
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion2Enter.remove(player);
                            player.sendMessage(leavemessage);
                        }
                    } else if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player) && onRegionEntered.contains(player) && onRegion3Enter.contains(player)) {
                        if (!m.getConfig().getBoolean("region3.messageonleave")) {
                            String command = m.getConfig().getString("region3.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region3.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion3Enter.remove(player);
                        } else if (m.getConfig().getBoolean("region3.messageonleave")) {
                            String command = m.getConfig().getString("region3.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region3.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            String leavemessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region3.leavemessage").replace("%player%", player.getName()));
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion3Enter.remove(player);
                            player.sendMessage(leavemessage);
                        }
                    } else if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player) && onRegionEntered.contains(player) && onRegion4Enter.contains(player)) {
                        if (!m.getConfig().getBoolean("region4.messageonleave")) {
                            String command = m.getConfig().getString("region4.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region4.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion4Enter.remove(player);
                        } else if (m.getConfig().getBoolean("region4.messageonleave")) {
                            String command = m.getConfig().getString("region4.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region4.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            String leavemessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region4.leavemessage").replace("%player%", player.getName()));
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion4Enter.remove(player);
                            player.sendMessage(leavemessage);
                        }
                    } else if (!onRegionEnter.contains(player) && !onRegionLeave.contains(player) && onRegionEntered.contains(player) && onRegion5Enter.contains(player)) {
                        if (!m.getConfig().getBoolean("region5.messageonleave")) {
                            String command = m.getConfig().getString("region5.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region5.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            onRegion5Enter.remove(player);
                        } else if (m.getConfig().getBoolean("region5.messageonleave")) {
                            String command = m.getConfig().getString("region5.playercommandonleave").replace("%player%", player.getName());
                            Bukkit.dispatchCommand(player, command);
                            String consolecommand = m.getConfig().getString("region5.consolecommandonleave").replace("%player%", player.getName());
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            Bukkit.dispatchCommand(console, consolecommand);
                            String leavemessage = ChatColor.translateAlternateColorCodes('&', m.getConfig().getString("region5.leavemessage").replace("%player%", player.getName()));
                            onRegionLeave.add(player);
                            onRegionEntered.remove(player);
                            // Once this region's list is cleared, no numbered list holds the
                            // player until a new enter fires.
                            onRegion5Enter.remove(player);
                            player.sendMessage(leavemessage);
                        }
                    }
                }
            } else {
                // Here the player is inside a region and already in onRegionEnter or
                // onRegionLeave. Clearing onRegionLeave at this point re-arms entry. A player who
                // left region 1 and walks back in is still in onRegionLeave on the first move
                // inside, so nothing fires; that move removes them, and on the next move inside
                // the outer test passes and the enter actions run. A player who moves straight
                // from one region into another stays in onRegionEnter, so neither the new enter
                // nor the old leave fires until they are outside all five.
                onRegionLeave.remove(player);
            }
        }
    }
}
