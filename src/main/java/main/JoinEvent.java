/*
 * Adds each joining player to the boss bar named by the config's "Active" entry, so players who
 * join later still see that bar.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener{

	//+++++ User Join Event

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {


		Player p = e.getPlayer();

		FileConfiguration config = Main.getPlugin().getConfig();

		String active = config.getString("Active");

		if(active != null) {
			try {
				// The key puts the name on both sides of "KEY": Active "news" looks up
				// "newsKEYnews". A missing bar gives null, so addPlayer throws into the empty
				// catch.
				BossBar bar = Bukkit.getBossBar(new NamespacedKey(Main.getPlugin(), active+"KEY"+active));
				bar.addPlayer(p);

			} catch (Exception e1) {}

		}

	}

}
