// Stand-in for the Bukkit API, not a real server.
package org.bukkit.boss;

import org.bukkit.NamespacedKey;

public interface KeyedBossBar extends BossBar {

	NamespacedKey getKey();
}
