/*
 * Clears a quitting player's stored wand positions from the coordinate maps shared with
 * LocationListener, but only when that player holds cr.regions.
 */
package io.torvevik.commandregions.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveListener implements Listener {
    /**
     * The maps are static, so removing through this instance clears the same entries that every
     * LocationListener writes.
     */
    public static LocationListener LL = new LocationListener();

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        if (player.hasPermission("cr.regions")) {
            LL.igetLocation2X.remove(player.getUniqueId());
            LL.igetLocation2Y.remove(player.getUniqueId());
            LL.igetLocation2Z.remove(player.getUniqueId());
            LL.igetLocationX.remove(player.getUniqueId());
            LL.igetLocationY.remove(player.getUniqueId());
            LL.igetLocationZ.remove(player.getUniqueId());
        }
    }
}
