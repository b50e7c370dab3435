// Stand-in for a player on a Minecraft server, not a real client: what it is sent is printed and kept.
package stub;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class OnlinePlayer implements Player {

	private final String name;
	private final boolean op;
	private final List<String> messages = new ArrayList<>();

	OnlinePlayer(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	/** An operator has every permission, anyone else none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public List<String> getMessages() {
		return messages;
	}
}
