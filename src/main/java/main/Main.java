/*
 * On enable, stores the instance for the static getPlugin(), registers the join listener, starts
 * AnimationLoop when "ActiveAni" is set, and binds the "bossbar" command to a German or English
 * executor.
 */
package main;

import command.AnimationLoop;
import command.Bossbar_DE;
import command.Bossbar_ENG;
import command.TabComplet;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	private static Main plugin;
	
	
	//----- default Start
	
	@Override
	public void onEnable() {
		
		// This is set first because the listener and AnimationLoop reach the plugin through
		// getPlugin(), which returns null until this line runs.
		plugin = this;
		
		FileConfiguration config = getPlugin().getConfig();
		
		Bukkit.getPluginManager().registerEvents(new JoinEvent(), this);
		
		if(config.getString("ActiveAni") != null) {
			AnimationLoop.start();
		}
		
		
		try {
			// If "Language" is missing, getString returns null, so equals throws and the catch
			// binds English.
			if(config.getString("Language").equals("DEU")) {
				getCommand("bossbar").setExecutor(new Bossbar_DE());
			} else {
				// ENG, or any other value: English
				getCommand("bossbar").setExecutor(new Bossbar_ENG());
			}
			
			getCommand("bossbar").setTabCompleter(new TabComplet());
		}catch (Exception e) {
			
			// no language configured: fall back to English
			getCommand("bossbar").setExecutor(new Bossbar_ENG());
			getCommand("bossbar").setTabCompleter(new TabComplet());
			
		}
	}
	
	
	@Override
	public void onDisable() {

	}
	
	public static Main getPlugin() {
		return plugin;
	}
}
