package io.torvevik.commandregions.listeners;

import io.torvevik.commandregions.Main;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Stops players with cr.regions from breaking blocks while the wand material is in their main hand.
 */
public class BlockBreakListener implements Listener {
    private Main m = Main.getPlugin(Main.class);

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("cr.regions")) {
            // The wand material is read from settings.wand-material, as the wand clicks read it.
            if (player.getInventory().getItemInMainHand().getType().equals(Material.valueOf(m.getConfig().getString("settings.wand-material")))) {
                e.setCancelled(true);
            }

        }
    }
}
