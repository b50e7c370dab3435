// Stand-in for the Bukkit API, not a real server: the plug-in passes no flags.
package org.bukkit.boss;

/**
 * Bukkit defines three flags; none exist here.
 */
public enum BarFlag {
}
