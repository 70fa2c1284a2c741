package io.torvevik.commandregions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.torvevik.commandregions.util.RegionLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job through the stand-in server, fed the lines a user types. The plug-in keeps its state in
 * static fields, so one server serves every test; each test has its own players and region slot.
 */
class CommandRegionsTest {
    @TempDir
    static Path folder;
    static File data;
    static StandInServer server;
    static String enableOutput;

    @BeforeAll
    static void start() throws Exception {
        data = folder.resolve("plugins/CommandRegions").toFile();
        enableOutput = capture(() -> server = new StandInServer(folder.toFile(), new File("target/classes")));
    }

    interface Action {
        void run() throws Exception;
    }

    static String capture(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    static String type(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) {
                server.type(line);
            }
        });
    }

    static YamlConfiguration regionData() {
        return YamlConfiguration.loadConfiguration(new File(data, "regiondata.yml"));
    }

    /** NAME joins as an op and saves the region between the two corners. */
    static String saveRegion(String name, int slot, String corner1, String corner2) throws Exception {
        return type("join " + name + " op", name + " /cr wand", name + " left " + corner1, name + " right " + corner2, name + " /cr save " + slot);
    }

    @Test
    void enableWritesTheFilesAndBuildsTheRegions() throws Exception {
        assertEquals("[COMMAND REGIONS] has been successfully enabled!\n", enableOutput);
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(data.toPath().resolve("config.yml")));
        assertTrue(new File(data, "regiondata.yml").isFile());
        assertTrue(new File(data, "regionrawdata.yml").isFile());
        assertNotNull(RegionLoader.region);
        assertNotNull(RegionLoader.region5);
        assertEquals("J1 joined the game\n[to J1] CORRECT USAGE - /cr help\n[to J1] COMMAND USAGE! - usage; /cr view <position-number>\n",
                type("join J1 op", "J1 /cr", "J1 /location"));
    }

    @Test
    void wandLandsInTheInventory() throws Exception {
        assertEquals("J2 joined the game\n[to J2] Left click to select pos1. - Right click to select pos2.\n"
                + "J2 slot 0: COOKIE \"Your special wand\" [Left click to select pos1, Right click to select pos2]\n",
                type("join J2 op", "J2 /cr wand", "J2 inventory"));
    }

    @Test
    void wandClicksSetThePositionsAndEverySecondRightClickIsSkipped() throws Exception {
        type("join J3 op", "J3 /cr wand");
        assertEquals("[to J3] Position 1 has been set as - (1, -2, 3).\n", type("J3 left 1 -2 3"));
        assertEquals("[to J3] Position 2 has been set as - (4, 5, 6).\n", type("J3 right 4 5 6"));
        assertEquals("", type("J3 right 7 8 9"));
        assertEquals("[to J3] Position 2 has been set as - (7, 8, 9).\n", type("J3 right 7 8 9"));
    }

    @Test
    void clickWithAnEmptyHandSetsNothing() throws Exception {
        assertEquals("", type("join Empty op", "Empty left 1 2 3", "Empty right 4 5 6").replace("Empty joined the game\n", ""));
        assertEquals("[to Empty] Location 1 was set to( null, null, null).\n", type("Empty /location view 1"));
    }

    @Test
    void locationViewShowsTheChosenCorners() throws Exception {
        type("join J4 op", "J4 /cr wand", "J4 right 4 5 6");
        assertEquals("[to J4] Location 1 was set to( null, null, null).\n[to J4] Location 2 was set to( 4, 5, 6).\n"
                + "[to J4] INVALID USAGE! - usage; /cr view <position-number>\n[to J4] INVALID USAGE! - To view commands, type /cr help.\n",
                type("J4 /location view 1", "J4 /location view 2", "J4 /location view", "J4 /location view 3"));
    }

    @Test
    void saveWritesBothCornersOfTheRegion() throws Exception {
        assertTrue(saveRegion("J5", 1, "10 60 10", "12 62 13").endsWith("[to J5] SUCCESS! Region 1 is created!\n"));
        YamlConfiguration saved = regionData();
        assertEquals(10, saved.getInt("REGION1.1.location.X"));
        assertEquals(60, saved.getInt("REGION1.1.location.Y"));
        assertEquals(10, saved.getInt("REGION1.1.location.Z"));
        assertEquals(12, saved.getInt("REGION1.2.location.X"));
        assertEquals(62, saved.getInt("REGION1.2.location.Y"));
        assertEquals(13, saved.getInt("REGION1.2.location.Z"));
    }

    @Test
    void saveAndDeleteRefuseAMissingOrWrongNumber() throws Exception {
        assertEquals("[to Numbers] INCORRECT USAGE! usage; /save <1-5>.\n[to Numbers] INVALID NUMBER! Number must be from 1-5!\n"
                + "[to Numbers] INCORRECT USAGE! usage; /delete <1-5>.\n[to Numbers] INVALID NUMBER! Number must be from 1-5!\n",
                type("join Numbers op", "Numbers /cr save", "Numbers /cr save 6", "Numbers /cr delete", "Numbers /cr delete 6")
                        .replace("Numbers joined the game\n", ""));
    }

    @Test
    void deleteZeroesTheRegionAndItNoLongerFires() throws Exception {
        saveRegion("J6", 3, "200 60 200", "202 62 202");
        assertEquals("[to J6] REGION 3 has been successfully deleted.\n", type("J6 /cr delete 3"));
        for (String key : new String[] {"1.location.X", "1.location.Y", "1.location.Z", "2.location.X", "2.location.Y", "2.location.Z"}) {
            assertEquals(0, regionData().get("REGION3." + key));
        }
        assertEquals("", type("join Walker6", "Walker6 move 201 61 201").replace("Walker6 joined the game\n", ""));
    }

    @Test
    void helpAndUsage() throws Exception {
        String output = type("join J7 op", "J7 /cr help", "J7 /cr other");
        assertTrue(output.contains("[to J7] --->  COMMAND REGIONS COMMANDS  <---\n\n/cr save <1-5> - saves either region 1 or 2."));
        assertTrue(output.endsWith("[to J7] INCORRECT USAGE!  - view /cr help for a list of commands.\n"));
    }

    @Test
    void reloadReadsBothFilesAgain() throws Exception {
        YamlConfiguration edited = regionData();
        edited.set("REGION4.1.location.X", 300);
        edited.set("REGION4.1.location.Y", 60);
        edited.set("REGION4.1.location.Z", 300);
        edited.set("REGION4.2.location.X", 302);
        edited.set("REGION4.2.location.Y", 62);
        edited.set("REGION4.2.location.Z", 302);
        edited.save(new File(data, "regiondata.yml"));
        Path config = data.toPath().resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("Welcome to region 4", "Reloaded region 4"));
        assertEquals("J8 joined the game\n[to J8] Command Regions has been successfully reloaded.\n", type("join J8 op", "J8 /cr reload"));
        assertTrue(type("join Walker8", "Walker8 move 301 61 301").endsWith("[to Walker8] Reloaded region 4, Walker8!\n"));
    }

    @Test
    void withoutPermissionPlayersAreRefusedAndTheConsoleToo() throws Exception {
        assertEquals("J9 joined the game\n[to J9] [CommandRegions] You do not have permission to do that.\n"
                + "[to J9] [CommandRegions] You do not have permission to do that.\n"
                + "Silly you! You can't use this command as a console.\nError! You must be a player to use this command!\n",
                type("join J9", "J9 /cr wand", "J9 /location view 1", "/cr help", "/location view 1"));
    }

    @Test
    void enteringRunsTheEnterCommandsOnce() throws Exception {
        saveRegion("J10", 2, "100 60 100", "105 70 105");
        assertEquals("Walker10 ran /me Walker10 entered region 2\nCONSOLE ran /say Walker10 entered region 2\n"
                + "[to Walker10] Welcome to region 2, Walker10!\n",
                type("join Walker10", "Walker10 move 102.5 64 102.5", "Walker10 move 103.5 64 102.5").replace("Walker10 joined the game\n", ""));
    }

    @Test
    void leavingRunsTheLeaveCommandsOnce() throws Exception {
        saveRegion("J11", 5, "400 60 400", "402 62 402");
        type("join Walker11", "Walker11 move 401 61 401");
        assertEquals("Walker11 ran /me Walker11 left region 5\nCONSOLE ran /say Walker11 left region 5\n[to Walker11] You left region 5, Walker11.\n",
                type("Walker11 move 410 61 401", "Walker11 move 411 61 401"));
    }

    @Test
    void breakingIsCancelledOnlyWithTheWandInHand() throws Exception {
        assertEquals("J12 joined the game\nJ12 breaking 1 2 3: allowed\n", type("join J12 op", "J12 break 1 2 3"));
        assertTrue(type("J12 /cr wand", "J12 break 1 2 3").endsWith("J12 breaking 1 2 3: cancelled\n"));
        YamlConfiguration config = Main.getPlugin(Main.class).getConfig();
        config.set("settings.wand-material", "STICK");
        try {
            assertEquals("Stick joined the game\n[to Stick] Left click to select pos1. - Right click to select pos2.\n"
                    + "[to Stick] Position 1 has been set as - (1, 2, 3).\nStick breaking 1 2 3: cancelled\n",
                    type("join Stick op", "Stick /cr wand", "Stick left 1 2 3", "Stick break 1 2 3"));
        } finally {
            config.set("settings.wand-material", "COOKIE");
        }
    }

    @Test
    void quittingForgetsTheChosenCorners() throws Exception {
        type("join J13 op", "J13 /cr wand", "J13 left 1 2 3", "J13 quit", "join J13 op");
        assertEquals("[to J13] Location 1 was set to( null, null, null).\n", type("J13 /location view 1"));
    }
}
