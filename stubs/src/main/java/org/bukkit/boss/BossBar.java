// Stand-in for the Bukkit API, not a real server.
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface BossBar {

	String getTitle();

	void setTitle(String title);

	BarColor getColor();

	void setColor(BarColor color);

	double getProgress();

	/** Throws IllegalArgumentException outside 0.0 to 1.0. */
	void setProgress(double progress);

	boolean isVisible();

	void setVisible(boolean visible);

	/** A player is held once. */
	void addPlayer(Player player);

	List<Player> getPlayers();

	void removeAll();
}
