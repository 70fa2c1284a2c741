/*
 * Rebuilds up to five cuboid regions from saved plugin data and publishes them through static
 * fields. regionsLoad reads two corner points per region from the plugin's region data, under keys
 * REGIONn.1 and REGIONn.2. It reads each region's world name from the main config under
 * regionN.world-name. A region is built only when its world is currently loaded; otherwise its
 * static field is left as it was. Other code reads the static fields after regionsLoad has run.
 */
package io.torvevik.commandregions.util;

import io.torvevik.commandregions.Main;
import io.torvevik.commandregions.Region;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class RegionLoader {

    /**
     * Looked up when the loader is constructed, so the Main plugin instance must already be loaded
     * at that point.
     */
    private Main plugin = Main.getPlugin(Main.class);

    /**
     * Shared static state: every RegionLoader writes the same fields, and each regionsLoad call
     * replaces only the regions whose world resolves.
     */
    public static Region region;
    public static Region region2;
    public static Region region3;
    public static Region region4;
    public static Region region5;
    public static Region region6;

    public void regionsLoad() {

        // Coordinates are read as whole block positions. Bukkit's configuration getInt reads a
        // missing key as 0, so an unset corner lands at 0,0,0 rather than failing.
        int X1R1 = plugin.getRegionData().getInt("REGION1.1.location.X");
        int Y1R1 = plugin.getRegionData().getInt("REGION1.1.location.Y");
        int Z1R1 = plugin.getRegionData().getInt("REGION1.1.location.Z");

        int X2R1 = plugin.getRegionData().getInt("REGION1.2.location.X");
        int Y2R1 = plugin.getRegionData().getInt("REGION1.2.location.Y");
        int Z2R1 = plugin.getRegionData().getInt("REGION1.2.location.Z");

        // All worlds are resolved before any region is built. Bukkit.getWorld returns null when no
        // loaded world has that name.
        World r1World = Bukkit.getWorld(plugin.getConfig().getString("region1.world-name"));
        World r2World = Bukkit.getWorld(plugin.getConfig().getString("region2.world-name"));
        World r3World = Bukkit.getWorld(plugin.getConfig().getString("region3.world-name"));
        World r4World = Bukkit.getWorld(plugin.getConfig().getString("region4.world-name"));
        World r5World = Bukkit.getWorld(plugin.getConfig().getString("region5.world-name"));

        // These Locations are built even when the world is null, but they are only used inside the
        // null check below.
        Location pos1R1 = new Location(r1World, X1R1, Y1R1, Z1R1);
        Location pos2R1 = new Location(r1World, X2R1, Y2R1, Z2R1);

        // Example: if region1.world-name names an unloaded world, r1World is null and region keeps
        // its earlier value, which is null on a first load.
        if(r1World != null) {
            region = new Region(r1World, pos1R1, pos2R1);
        }

        int X1R2 = plugin.getRegionData().getInt("REGION2.1.location.X");
        int Y1R2 = plugin.getRegionData().getInt("REGION2.1.location.Y");
        int Z1R2 = plugin.getRegionData().getInt("REGION2.1.location.Z");

        int X2R2 = plugin.getRegionData().getInt("REGION2.2.location.X");
        int Y2R2 = plugin.getRegionData().getInt("REGION2.2.location.Y");
        int Z2R2 = plugin.getRegionData().getInt("REGION2.2.location.Z");

        Location pos1R2 = new Location(r2World, X1R2, Y1R2, Z1R2);
        Location pos2R2 = new Location(r2World, X2R2, Y2R2, Z2R2);

        if(r2World != null) {
            region2 = new Region(r2World, pos1R2, pos2R2);
        }

        int X1R3 = plugin.getRegionData().getInt("REGION3.1.location.X");
        int Y1R3 = plugin.getRegionData().getInt("REGION3.1.location.Y");
        int Z1R3 = plugin.getRegionData().getInt("REGION3.1.location.Z");

        int X2R3 = plugin.getRegionData().getInt("REGION3.2.location.X");
        int Y2R3 = plugin.getRegionData().getInt("REGION3.2.location.Y");
        int Z2R3 = plugin.getRegionData().getInt("REGION3.2.location.Z");

        Location pos1R3 = new Location(r3World, X1R3, Y1R3, Z1R3);
        Location pos2R3 = new Location(r3World, X2R3, Y2R3, Z2R3);

        if(r3World != null) {
            region3 = new Region(r3World, pos1R3, pos2R3);
        }

        int X1R4 = plugin.getRegionData().getInt("REGION4.1.location.X");
        int Y1R4 = plugin.getRegionData().getInt("REGION4.1.location.Y");
        int Z1R4 = plugin.getRegionData().getInt("REGION4.1.location.Z");

        int X2R4 = plugin.getRegionData().getInt("REGION4.2.location.X");
        int Y2R4 = plugin.getRegionData().getInt("REGION4.2.location.Y");
        int Z2R4 = plugin.getRegionData().getInt("REGION4.2.location.Z");

        Location pos1R4 = new Location(r4World, X1R4, Y1R4, Z1R4);
        Location pos2R4 = new Location(r4World, X2R4, Y2R4, Z2R4);

        if(r4World != null) {
            region4 = new Region(r4World, pos1R4, pos2R4);
        }

        int X1R5 = plugin.getRegionData().getInt("REGION5.1.location.X");
        int Y1R5 = plugin.getRegionData().getInt("REGION5.1.location.Y");
        int Z1R5 = plugin.getRegionData().getInt("REGION5.1.location.Z");

        int X2R5 = plugin.getRegionData().getInt("REGION5.2.location.X");
        int Y2R5 = plugin.getRegionData().getInt("REGION5.2.location.Y");
        int Z2R5 = plugin.getRegionData().getInt("REGION5.2.location.Z");

        Location pos1R5 = new Location(r5World, X1R5, Y1R5, Z1R5);
        Location pos2R5 = new Location(r5World, X2R5, Y2R5, Z2R5);

        // The fifth region follows the same pattern as the first four and is the last one this
        // method loads.
        if(r5World != null) {
            region5 = new Region(r5World, pos1R5, pos2R5);
        }

    }
}
