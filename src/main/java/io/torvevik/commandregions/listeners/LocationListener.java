/*
 * Records two corner positions per player from wand clicks on blocks: a left click stores position
 * 1 and a right click stores position 2, each as the clicked block's integer coordinates. A click
 * counts only if the player has cr.regions and holds the material named by settings.wand-material
 * in the main hand. The coordinates go into static maps keyed by player UUID, so other classes can
 * read them and LeaveListener clears them on quit. The instance list rightClicked makes right
 * clicks alternate between recording and being skipped.
 */
package io.torvevik.commandregions.listeners;

import io.torvevik.commandregions.Main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class LocationListener implements Listener {
    private Main m = Main.getPlugin(Main.class);
    /**
     * Position 1 coordinates, one map per axis. A new left click overwrites the player's previous
     * entry, and the three maps with 2 in their names hold position 2 the same way.
     */
    public static HashMap<UUID, Integer> igetLocationX = new HashMap<>();
    public static HashMap<UUID, Integer> igetLocationY = new HashMap<>();
    public static HashMap<UUID, Integer> igetLocationZ = new HashMap<>();
    public static HashMap<UUID, Integer> igetLocation2X = new HashMap<>();
    public static HashMap<UUID, Integer> igetLocation2Y = new HashMap<>();
    public static HashMap<UUID, Integer> igetLocation2Z = new HashMap<>();

    /**
     * Holds players whose last handled wand right click recorded position 2. Unlike the static
     * maps, it belongs to this instance.
     */
    ArrayList<Player> rightClicked = new ArrayList<Player>();

    /**
     * A player who quits is dropped from rightClicked, so the list doesn't keep them.
     */
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        rightClicked.remove(e.getPlayer());
    }

    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("cr.regions")) {
            if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                // Material.valueOf throws IllegalArgumentException if the configured name is not a
                // Material constant, so a bad setting makes every qualifying click fail here.
                Material wandMaterial = Material.valueOf(m.getConfig().getString("settings.wand-material"));
                // Right clicks alternate. The first with the wand records position 2 and adds the
                // player, the next only removes them and records nothing, and the third records
                // again.
                if (player.getInventory().getItemInMainHand().getType().equals(wandMaterial) && rightClicked.contains(player)) {
                    rightClicked.remove(player);
                } else if (player.getInventory().getItemInMainHand().getType().equals(wandMaterial) && !rightClicked.contains(player)) {
                    int secondLocationX = e.getClickedBlock().getX();
                    int secondLocationY = e.getClickedBlock().getY();
                    int secondLocationZ = e.getClickedBlock().getZ();

                    rightClicked.add(player);
                    igetLocation2X.put(player.getUniqueId(), secondLocationX);
                    igetLocation2Y.put(player.getUniqueId(), secondLocationY);
                    igetLocation2Z.put(player.getUniqueId(), secondLocationZ);
                    player.sendMessage(ChatColor.GRAY + "Position 2 has been set as - " + "(" + ChatColor.GOLD + igetLocation2X.get(player.getUniqueId()) + ", " + igetLocation2Y.get(player.getUniqueId()) + ", " + igetLocation2Z.get(player.getUniqueId()) + ChatColor.GRAY + ").");
                }
            }
        }
    }

    @EventHandler
    public void onLeftClick(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("cr.regions")) {
            if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
                Material wandMaterial = Material.valueOf(m.getConfig().getString("settings.wand-material"));
                // Unlike the right click, every left click with the wand records position 1, with
                // no alternation.
                if (player.getInventory().getItemInMainHand().getType().equals(wandMaterial)) {
                    int firstLocationX = e.getClickedBlock().getX();
                    int firstLocationY = e.getClickedBlock().getY();
                    int firstLocationZ = e.getClickedBlock().getZ();

                    igetLocationX.put(player.getUniqueId(), firstLocationX);
                    igetLocationY.put(player.getUniqueId(), firstLocationY);
                    igetLocationZ.put(player.getUniqueId(), firstLocationZ);
                    player.sendMessage(ChatColor.GRAY + "Position 1 has been set as - " + "(" + ChatColor.BLUE + igetLocationX.get(player.getUniqueId()) + ", " + igetLocationY.get(player.getUniqueId()) + ", " + igetLocationZ.get(player.getUniqueId()) + ChatColor.GRAY + ").");
                }
            }
        }
    }
}
