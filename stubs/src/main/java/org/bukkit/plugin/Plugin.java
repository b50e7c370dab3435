// Stand-in for the Bukkit API, not a real server.
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
