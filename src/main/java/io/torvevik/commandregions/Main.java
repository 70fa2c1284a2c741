/*
 * Bukkit plugin entry point that, on enable, registers four event listeners and the location and
 * cr command executors, writes the default config, and opens two YAML stores, regiondata.yml and
 * regionrawdata.yml, in the plugin's data folder. Other classes fetch the loaded configurations
 * and their files through the getters, change them and save them back, so these fields are the
 * shared region state. The file fields are set only inside initiateYAMLFiles, so onReload and the
 * getters depend on onEnable having run it first.
 */
package io.torvevik.commandregions;

import io.torvevik.commandregions.commands.RegionCreation;
import io.torvevik.commandregions.commands.SeeLocation;
import io.torvevik.commandregions.listeners.BlockBreakListener;
import io.torvevik.commandregions.listeners.LeaveListener;
import io.torvevik.commandregions.listeners.LocationListener;
import io.torvevik.commandregions.listeners.RegionListener;
import io.torvevik.commandregions.util.RegionLoader;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private File regionData;
    private YamlConfiguration modifyRegionData;
    private File regionRawData;
    private YamlConfiguration modifyRegionRawData;
    /**
     * Rereads only regiondata.yml from disk and replaces the in-memory configuration, so edits not
     * yet saved are dropped; the raw configuration is left as it is.
     */
    public void onReload() {
        modifyRegionData = YamlConfiguration.loadConfiguration(regionData);
    }
    public void onEnable() {
        System.out.println("[COMMAND REGIONS] has been successfully enabled!");
        Bukkit.getPluginManager().registerEvents(new LocationListener(), this);
        Bukkit.getPluginManager().registerEvents(new BlockBreakListener(), this);
        Bukkit.getPluginManager().registerEvents(new RegionListener(), this);
        Bukkit.getPluginManager().registerEvents(new LeaveListener(), this);
        getCommand("location").setExecutor(new SeeLocation());
        getCommand("cr").setExecutor(new RegionCreation());
        RegionLoader regionLoader = new RegionLoader();
        this.getConfig().options().copyDefaults();
        // createNewFile in initiateYAMLFiles needs the data folder to exist, and saving the
        // default config.yml here first creates that folder.
        saveDefaultConfig();
        try {
            initiateYAMLFiles();
        } catch (IOException e) {
            // On failure enabling goes on, and any field not yet assigned stays null.
            e.printStackTrace();
        }
        // Runs after initiateYAMLFiles, so the configurations returned by getRegionData and
        // getRegionRawData are already set.
        regionLoader.regionsLoad();
    }
    public YamlConfiguration getRegionData() {
        return modifyRegionData;
    }
    public YamlConfiguration getRegionRawData() {return modifyRegionRawData;}
    public File getFile() {
        return regionData;
    }
    public File getRawFile() {
        return regionRawData;
    }

    public void onDisable() {
    }
    public void initiateYAMLFiles() throws IOException {
        // The data folder is found by looking up the plugin registered under the name
        // CommandRegions.
        regionData = new File(Bukkit.getServer().getPluginManager().getPlugin("CommandRegions").getDataFolder(), "regiondata.yml");
        regionRawData = new File(Bukkit.getServer().getPluginManager().getPlugin("CommandRegions").getDataFolder(), "regionrawdata.yml");
        if (!regionData.exists()){
            regionData.createNewFile();
        }
        if (!regionRawData.exists()){
            regionRawData.createNewFile();
        }
        // Both files are parsed only after they are made to exist; a newly created empty file
        // gives an empty configuration.
        modifyRegionData = YamlConfiguration.loadConfiguration(regionData);
        modifyRegionRawData = YamlConfiguration.loadConfiguration(regionRawData);
    }
}
