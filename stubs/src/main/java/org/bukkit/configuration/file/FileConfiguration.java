// Stand-in for the Bukkit API, not a real server: a configuration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends MemorySection {

	private FileConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** The file's entries, or none when it does not exist. */
	public static FileConfiguration load(File file) throws IOException {
		Map<String, Object> map = file.exists()
				? new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)) : null;
		return new FileConfiguration(map == null ? new LinkedHashMap<>() : map);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(map), StandardCharsets.UTF_8);
	}
}
