// Stand-in for the Bukkit API, not a real server: the statics hand on to the stub.Server that runs.
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import stub.Server;

public final class Bukkit {

	private static Server server;

	private Bukkit() {}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	/** Throws IllegalArgumentException when a bar with this key is already registered. */
	public static KeyedBossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style, BarFlag... flags) {
		// Flags are dropped here; Bukkit applies them to the bar.
		return server.createBossBar(key, title, color, style);
	}

	/** Null when no bar has this key. */
	public static KeyedBossBar getBossBar(NamespacedKey key) {
		return server.getBossBar(key);
	}

	public static boolean removeBossBar(NamespacedKey key) {
		return server.removeBossBar(key);
	}
}
