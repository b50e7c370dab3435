// Stand-in for the Bukkit API, not a real server.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

	void registerEvents(Listener listener, Plugin plugin);

	/** Invokes each registered @EventHandler method whose parameter takes the event. */
	void callEvent(Event event);
}
