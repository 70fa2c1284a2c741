/*
 * Builds the box from (1, 2, 3) to (4, 5, 6) with the corners in both orders, then checks that a
 * point counts only when each floored coordinate lies in its range and the world matches.
 */
package io.torvevik.commandregions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class RegionTest {
    private final World world = new World("world");

    @Test
    void containsBothCornerBlocksWhicheverOrderTheyCome() {
        Location low = new Location(world, 1, 2, 3);
        Location high = new Location(world, 4, 5, 6);
        for (Region region : new Region[] {new Region(world, low, high), new Region(world, high, low)}) {
            assertTrue(region.contains(new Location(world, 1, 2, 3)));
            // 4.9 floors to block 4, so the whole far corner block counts, while 5 in any axis is
            // one block past the edge.
            assertTrue(region.contains(new Location(world, 4.9, 5.9, 6.9)));
            assertFalse(region.contains(new Location(world, 0.9, 2, 3)));
            assertFalse(region.contains(new Location(world, 1, 1.9, 3)));
            assertFalse(region.contains(new Location(world, 1, 2, 2.9)));
            assertFalse(region.contains(new Location(world, 5, 5, 6)));
            assertFalse(region.contains(new Location(world, 4, 6, 6)));
            assertFalse(region.contains(new Location(world, 4, 5, 7)));
            assertFalse(region.contains(new Location(new World("nether"), 2, 3, 4)));
        }
    }
}
