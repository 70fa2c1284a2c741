/*
 * Drives the CommandRegions plug-in end to end. The start method builds one StandInServer over the
 * compiled classes in target/classes and keeps its data under a temporary folder. Each test then
 * feeds typed lines through type and compares either the exact text printed to System.out or the
 * YAML the plug-in wrote. The server, the plug-in's static state and the data files all persist
 * whatever order the tests run in, so each test uses its own player names and region slot. A test
 * that changes shared config restores it in a finally block.
 */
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
    /**
     * The plug-in's data folder: the server puts it at plugins/NAME with NAME read from
     * plugin.yml, so this path holds only while that name is CommandRegions.
     */
    static File data;
    static StandInServer server;
    /**
     * Holds what onEnable printed, because the server constructor enables the plug-in and start is
     * the only place it runs.
     */
    static String enableOutput;

    @BeforeAll
    static void start() throws Exception {
        data = folder.resolve("plugins/CommandRegions").toFile();
        // The constructor reads plugin.yml and the plug-in classes from target/classes, so those
        // must be built before the tests run. Wrapping it in capture keeps the enable message for
        // a test to assert, rather than letting it reach the console.
        enableOutput = capture(() -> server = new StandInServer(folder.toFile(), new File("target/classes")));
    }

    /**
     * Like Runnable, but able to throw the checked exceptions from the server constructor and from
     * file I/O.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Player messages and server lines both go through System.out.println, so swapping System.out
     * collects all of them. The auto-flushing PrintStream makes sure nothing is still buffered
     * when the text is read.
     */
    static String capture(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored even when the action throws; otherwise every later test would print into a
            // discarded buffer.
            System.setOut(out);
        }
        return captured.toString();
    }

    /**
     * Runs the lines in the given order and returns their combined output, so an assertion checks
     * the whole transcript, including the order of messages.
     */
    static String type(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines) {
                server.type(line);
            }
        });
    }

    static YamlConfiguration regionData() {
        // The file is read fresh on each call, so it shows what the plug-in last saved. If the
        // file is missing, the result is an empty store.
        return YamlConfiguration.loadConfiguration(new File(data, "regiondata.yml"));
    }

    /** NAME joins as an op and saves the region between the two corners. */
    static String saveRegion(String name, int slot, String corner1, String corner2) throws Exception {
        // The lines join, take the wand, left-click corner1 to set position 1, right-click corner2
        // to set position 2, then save into the slot. Each corner is written as "x y z".
        return type("join " + name + " op", name + " /cr wand", name + " left " + corner1, name + " right " + corner2, name + " /cr save " + slot);
    }

    @Test
    void enableWritesTheFilesAndBuildsTheRegions() throws Exception {
        assertEquals("[COMMAND REGIONS] has been successfully enabled!\n", enableOutput);
        // saveDefaultConfig copies the packaged config.yml when none exists, so the two files must
        // match character for character.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(data.toPath().resolve("config.yml")));
        assertTrue(new File(data, "regiondata.yml").isFile());
        assertTrue(new File(data, "regionrawdata.yml").isFile());
        assertNotNull(RegionLoader.region);
        assertNotNull(RegionLoader.region5);
        // Bare /cr answers with the help hint, and bare /location answers with the view usage.
        assertEquals("Admin joined the game\n[to Admin] CORRECT USAGE - /cr help\n[to Admin] COMMAND USAGE! - usage; /cr view <position-number>\n",
                type("join Admin op", "Admin /cr", "Admin /location"));
    }

    @Test
    void wandLandsInTheInventory() throws Exception {
        // The wand lands in slot 0 because addItem fills the first free slot, and in this
        // inventory slot 0 is the main hand that the click checks read.
        assertEquals("Taker joined the game\n[to Taker] Left click to select pos1. - Right click to select pos2.\n"
                + "Taker slot 0: COOKIE \"Your special wand\" [Left click to select pos1, Right click to select pos2]\n",
                type("join Taker op", "Taker /cr wand", "Taker inventory"));
    }

    @Test
    void wandClicksSetThePositionsAndEverySecondRightClickIsSkipped() throws Exception {
        type("join Clicker op", "Clicker /cr wand");
        assertEquals("[to Clicker] Position 1 has been set as - (1, -2, 3).\n", type("Clicker left 1 -2 3"));
        assertEquals("[to Clicker] Position 2 has been set as - (4, 5, 6).\n", type("Clicker right 4 5 6"));
        // The right click that follows a reported one prints nothing; the next identical click
        // reports again, so right clicks alternate between set and skipped.
        assertEquals("", type("Clicker right 7 8 9"));
        assertEquals("[to Clicker] Position 2 has been set as - (7, 8, 9).\n", type("Clicker right 7 8 9"));
    }

    @Test
    void clickWithAnEmptyHandSetsNothing() throws Exception {
        // Without the wand, the main hand reads as AIR and neither click prints anything. The join
        // line is removed so only the plug-in's own output is compared.
        assertEquals("", type("join Empty op", "Empty left 1 2 3", "Empty right 4 5 6").replace("Empty joined the game\n", ""));
        assertEquals("[to Empty] Location 1 was set to( null, null, null).\n", type("Empty /location view 1"));
    }

    @Test
    void locationViewShowsTheChosenCorners() throws Exception {
        type("join Viewer op", "Viewer /cr wand", "Viewer right 4 5 6");
        // The four lines show an unset corner printed as nulls, a set corner, a missing number and
        // an out-of-range number.
        assertEquals("[to Viewer] Location 1 was set to( null, null, null).\n[to Viewer] Location 2 was set to( 4, 5, 6).\n"
                + "[to Viewer] INVALID USAGE! - usage; /cr view <position-number>\n[to Viewer] INVALID USAGE! - To view commands, type /cr help.\n",
                type("Viewer /location view 1", "Viewer /location view 2", "Viewer /location view", "Viewer /location view 3"));
    }

    @Test
    void saveWritesBothCornersOfTheRegion() throws Exception {
        assertTrue(saveRegion("Saver", 1, "10 60 10", "12 62 13").endsWith("[to Saver] SUCCESS! Region 1 is created!\n"));
        YamlConfiguration saved = regionData();
        // Corner 1 is saved from the left-click block and corner 2 from the right-click block,
        // under REGION<slot>.<corner>.location.
        assertEquals(10, saved.getInt("REGION1.1.location.X"));
        assertEquals(60, saved.getInt("REGION1.1.location.Y"));
        assertEquals(10, saved.getInt("REGION1.1.location.Z"));
        assertEquals(12, saved.getInt("REGION1.2.location.X"));
        assertEquals(62, saved.getInt("REGION1.2.location.Y"));
        assertEquals(13, saved.getInt("REGION1.2.location.Z"));
    }

    @Test
    void saveAndDeleteRefuseAMissingOrWrongNumber() throws Exception {
        // 6 lies outside 1-5, and a missing number gets its own usage line for both save and
        // delete.
        assertEquals("[to Numbers] INCORRECT USAGE! usage; /save <1-5>.\n[to Numbers] INVALID NUMBER! Number must be from 1-5!\n"
                + "[to Numbers] INCORRECT USAGE! usage; /delete <1-5>.\n[to Numbers] INVALID NUMBER! Number must be from 1-5!\n",
                type("join Numbers op", "Numbers /cr save", "Numbers /cr save 6", "Numbers /cr delete", "Numbers /cr delete 6")
                        .replace("Numbers joined the game\n", ""));
    }

    @Test
    void deleteZeroesTheRegionAndItNoLongerFires() throws Exception {
        saveRegion("Deleter", 3, "200 60 200", "202 62 202");
        assertEquals("[to Deleter] REGION 3 has been successfully deleted.\n", type("Deleter /cr delete 3"));
        for (String key : new String[] {"1.location.X", "1.location.Y", "1.location.Z", "2.location.X", "2.location.Y", "2.location.Z"}) {
            // The six values must be stored as the number 0, not removed. get returns Integer 0,
            // which equals the expected 0, whereas a removed key would give null and fail.
            assertEquals(0, regionData().get("REGION3." + key));
        }
        // (201, 61, 201) lies inside the old 200..202 box, so empty output shows that the deleted
        // region fires nothing.
        assertEquals("", type("join Stroller", "Stroller move 201 61 201").replace("Stroller joined the game\n", ""));
    }

    @Test
    void helpAndUsage() throws Exception {
        String output = type("join Helper op", "Helper /cr help", "Helper /cr other");
        assertTrue(output.contains("[to Helper] --->  COMMAND REGIONS COMMANDS  <---\n\n/cr save <1-5> - saves either region 1 or 2."));
        // An unknown subcommand such as other falls through to this message.
        assertTrue(output.endsWith("[to Helper] INCORRECT USAGE!  - view /cr help for a list of commands.\n"));
    }

    @Test
    void reloadReadsBothFilesAgain() throws Exception {
        // Edits regiondata.yml behind the plug-in's back, giving slot 4 the box 300..302 in each
        // axis.
        YamlConfiguration edited = regionData();
        edited.set("REGION4.1.location.X", 300);
        edited.set("REGION4.1.location.Y", 60);
        edited.set("REGION4.1.location.Z", 300);
        edited.set("REGION4.2.location.X", 302);
        edited.set("REGION4.2.location.Y", 62);
        edited.set("REGION4.2.location.Z", 302);
        edited.save(new File(data, "regiondata.yml"));
        Path config = data.toPath().resolve("config.yml");
        // Changes the enter message on disk; the plug-in only sees this after a reload.
        Files.writeString(config, Files.readString(config).replace("Welcome to region 4", "Reloaded region 4"));
        assertEquals("Reloader joined the game\n[to Reloader] Command Regions has been successfully reloaded.\n", type("join Reloader op", "Reloader /cr reload"));
        // 301 61 301 is inside the edited box, and the greeting uses the edited text, which proves
        // reload re-read both files.
        assertTrue(type("join Visitor", "Visitor move 301 61 301").endsWith("[to Visitor] Reloaded region 4, Visitor!\n"));
    }

    @Test
    void withoutPermissionPlayersAreRefusedAndTheConsoleToo() throws Exception {
        // Guest is not an op, so in this server Guest lacks every permission. The two bare lines
        // run as the console, and each command refuses the console with its own message.
        assertEquals("Guest joined the game\n[to Guest] [CommandRegions] You do not have permission to do that.\n"
                + "[to Guest] [CommandRegions] You do not have permission to do that.\n"
                + "Silly you! You can't use this command as a console.\nError! You must be a player to use this command!\n",
                type("join Guest", "Guest /cr wand", "Guest /location view 1", "/cr help", "/location view 1"));
    }

    @Test
    void enteringRunsTheEnterCommandsOnce() throws Exception {
        saveRegion("Builder", 2, "100 60 100", "105 70 105");
        // Walker starts at (0.5, 64, 0.5), outside the region. The first move into the 100..105
        // box runs /me as the player, /say as the console and sends the greeting. The second move
        // stays inside and adds nothing, so the enter actions fire only on crossing in.
        assertEquals("Walker ran /me Walker entered region 2\nCONSOLE ran /say Walker entered region 2\n"
                + "[to Walker] Welcome to region 2, Walker!\n",
                type("join Walker", "Walker move 102.5 64 102.5", "Walker move 103.5 64 102.5").replace("Walker joined the game\n", ""));
    }

    @Test
    void leavingRunsTheLeaveCommandsOnce() throws Exception {
        saveRegion("Mason", 5, "400 60 400", "402 62 402");
        // Enters region 5 first; that output is thrown away so only the leave output is compared.
        type("join Leaver", "Leaver move 401 61 401");
        assertEquals("Leaver ran /me Leaver left region 5\nCONSOLE ran /say Leaver left region 5\n[to Leaver] You left region 5, Leaver.\n",
                type("Leaver move 410 61 401", "Leaver move 411 61 401"));
    }

    @Test
    void breakingIsCancelledOnlyWithTheWandInHand() throws Exception {
        assertEquals("Breaker joined the game\nBreaker breaking 1 2 3: allowed\n", type("join Breaker op", "Breaker break 1 2 3"));
        // Only once the COOKIE wand is in the main hand is the break cancelled.
        assertTrue(type("Breaker /cr wand", "Breaker break 1 2 3").endsWith("Breaker breaking 1 2 3: cancelled\n"));
        YamlConfiguration config = Main.getPlugin(Main.class).getConfig();
        // Changes only the cached config object that getConfig returns, not config.yml on disk.
        config.set("settings.wand-material", "STICK");
        try {
            assertEquals("Stick joined the game\n[to Stick] Left click to select pos1. - Right click to select pos2.\n"
                    + "[to Stick] Position 1 has been set as - (1, 2, 3).\nStick breaking 1 2 3: cancelled\n",
                    type("join Stick op", "Stick /cr wand", "Stick left 1 2 3", "Stick break 1 2 3"));
        } finally {
            // Puts COOKIE back so later tests, which share the plug-in, still see the original
            // wand material.
            config.set("settings.wand-material", "COOKIE");
        }
    }

    @Test
    void quittingForgetsTheChosenCorners() throws Exception {
        type("join Quitter op", "Quitter /cr wand", "Quitter left 1 2 3", "Quitter quit", "join Quitter op");
        // A player who rejoins under the same name gets the same UUID, so null corners here show
        // that quitting cleared them, not that the new player object started empty.
        assertEquals("[to Quitter] Location 1 was set to( null, null, null).\n", type("Quitter /location view 1"));
    }
}
