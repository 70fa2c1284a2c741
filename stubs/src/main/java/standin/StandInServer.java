// Stand-in of the game server: one world, "world", and one plug-in, loaded from its jar (or classes
// folder) with a class loader of its own. It reads typed lines from standard input and turns them
// into the players' commands and events; see the README for the lines it takes.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike a real server, nothing runs on its own: commands and events happen only when type is
 * called, one line at a time, on the caller's thread.
 */
public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World("world");
    private final ConsoleCommandSender console = () -> "CONSOLE";
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;

    /** Loads the plug-in with plugins/NAME/ under the folder as its data folder, and enables it. */
    public StandInServer(File folder, File pluginFile) throws Exception {
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        String name = description.get("name").toString();
        plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + name), loader, commands);
        pluginManager.addPlugin(name, plugin);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.type(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.plugin.onDisable();
    }

    /** Runs one typed line. */
    public void type(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatchCommand(console, line.trim().substring(1));
        } else if (words[0].equals("join")) {
            // No join event is fired, unlike on a real server, and joining again under a name
            // simply replaces that player.
            players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world, 0.5, 64, 0.5)));
            System.out.println(words[1] + " joined the game");
        } else if (players.containsKey(words[0]) && words.length > 1) {
            playerLine(players.get(words[0]), words);
        } else if (!words[0].isEmpty()) {
            System.out.println("Unknown line: " + line);
        }
    }

    private void playerLine(Player player, String[] words) {
        if (words[1].startsWith("/")) {
            dispatchCommand(player, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
        } else if (words[1].equals("left") || words[1].equals("right")) {
            Action action = words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
            Block block = new Block(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            pluginManager.callEvent(new PlayerInteractEvent(player, action, block));
        } else if (words[1].equals("break")) {
            BlockBreakEvent event = new BlockBreakEvent(player);
            pluginManager.callEvent(event);
            System.out.println(player.getName() + " breaking " + words[2] + " " + words[3] + " " + words[4] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
        } else if (words[1].equals("move")) {
            player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            // Bukkit fires this event before moving the player, with from and to places and the
            // chance to cancel; here the player is moved first.
            pluginManager.callEvent(new PlayerMoveEvent(player));
        } else if (words[1].equals("inventory")) {
            ItemStack[] contents = player.getInventory().getContents();
            for (int slot = 0; slot < contents.length; slot++) {
                if (contents[slot] != null) {
                    ItemMeta meta = contents[slot].getItemMeta();
                    System.out.println(player.getName() + " slot " + slot + ": " + contents[slot].getType() + " \"" + meta.getDisplayName() + "\" " + meta.getLore());
                }
            }
        } else if (words[1].equals("quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player.getName());
            System.out.println(player.getName() + " left the game");
        } else {
            System.out.println("Unknown line: " + String.join(" ", words));
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Runs a declared command through its executor; any other command is only printed. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            System.out.println(sender.getName() + " ran /" + commandLine);
            return false;
        }
        // Unlike Bukkit, no permission declared for the command in plugin.yml is checked, and an
        // unset executor fails here instead of defaulting to the plug-in.
        boolean handled = command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (!handled) {
            // An executor that returns false gets the command's usage, "/LABEL", sent back.
            if (sender instanceof Player) {
                ((Player) sender).sendMessage("/" + words[0]);
            } else {
                System.out.println("/" + words[0]);
            }
        }
        return handled;
    }
}
