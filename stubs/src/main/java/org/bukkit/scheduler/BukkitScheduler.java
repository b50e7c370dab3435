// Stand-in for the Bukkit API, not a real server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	/** Runs the task after delay ticks (the next tick at the soonest), then every period ticks; ids count from 1. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

	/** An unknown id does nothing. */
	void cancelTask(int taskId);
}
