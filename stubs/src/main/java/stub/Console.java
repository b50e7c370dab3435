// Stand-in for a Minecraft server's console, not a real server: it loads every jar in plugins/
// and reads one action a line from standard input (join, commands, tab, tick, bars, reload, stop).
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.boss.KeyedBossBar;

public final class Console {

	private Console() {}

	public static void main(String[] args) throws Exception {
		File folder = new File("plugins");
		Server server = new Server(folder);
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.load(jar.toURI().toURL());
				System.out.println("Enabled " + jar.getName());
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				run(server, line);
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		server.disable();
	}

	private static void run(Server server, String line) throws Exception {
		String[] words = line.split(" ", 3);
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		} else if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], words.length > 2 && words[2].equals("op"));
		} else if (words[0].equals("tab") && words.length == 3 && words[2].startsWith("/")) {
			System.out.println(server.tabComplete(server.getPlayer(words[1]), words[2].substring(1)));
		} else if (words[0].equals("tick") && words.length == 2) {
			server.tick(Integer.parseInt(words[1]));
		} else if (line.equals("bars")) {
			for (KeyedBossBar bar : server.getBossBars()) {
				System.out.println(bar);
			}
		} else if (line.equals("reload")) {
			server.reload();
		} else if (words.length > 1 && words[1].startsWith("/")) {
			server.command(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
		} else {
			System.out.println("Unknown action: " + line);
		}
	}
}
