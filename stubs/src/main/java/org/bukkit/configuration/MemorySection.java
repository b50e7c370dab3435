// Stand-in for the Bukkit API, not a real server: a section over nested maps.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map;

	protected MemorySection(Map<String, Object> map) {
		this.map = map;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	@Override
	public Object get(String path) {
		Object value = map;
		for (String part : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(part);
		}
		// Each call wraps the nested map in a new section object, whereas Bukkit keeps section
		// objects in the map and returns the same one every time.
		return value instanceof Map ? section(value) : value;
	}

	@Override
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] parts = path.split("\\.");
		Map<String, Object> at = map;
		for (int i = 0; i < parts.length - 1; i++) {
			Object next = at.get(parts[i]);
			if (!(next instanceof Map)) {
				if (value == null) {
					return;
				}
				next = new LinkedHashMap<String, Object>();
				at.put(parts[i], next);
			}
			at = (Map<String, Object>) next;
		}
		if (value == null) {
			at.remove(parts[parts.length - 1]);
		} else {
			at.put(parts[parts.length - 1], value);
		}
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@SuppressWarnings("unchecked")
	private static MemorySection section(Object map) {
		return new MemorySection((Map<String, Object>) map);
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
