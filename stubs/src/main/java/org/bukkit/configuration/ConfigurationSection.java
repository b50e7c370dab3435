// Stand-in for the Bukkit API, not a real server.
package org.bukkit.configuration;

import java.util.Set;

/** Values under dotted paths, e.g. "Bossbar.list.boss.title". */
public interface ConfigurationSection {

	/** The keys directly under this section; deep listing is not in this stand-in. */
	Set<String> getKeys(boolean deep);

	/** The value, a section for a section, or null. */
	Object get(String path);

	/** The value as text (non-null for a section too), or null when absent. */
	String getString(String path);

	/** The number, or 0 when absent or not a number. */
	int getInt(String path);

	/** Sets the value, making missing sections; null removes the entry. */
	void set(String path, Object value);

	/** Null when the path holds no section. */
	ConfigurationSection getConfigurationSection(String path);
}
