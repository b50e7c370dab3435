// Stand-in for the Bukkit API, not a real server.
package org.bukkit.boss;

public enum BarStyle {
	/**
	 * Bukkit also has segmented styles.
	 */
	SOLID
}
