// Stand-in for a Minecraft server's boss bar, not a real one: it holds what a client would show.
package stub;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.entity.Player;

class Bar implements KeyedBossBar {

	private final NamespacedKey key;
	private String title;
	private BarColor color;
	private double progress = 1.0;
	private boolean visible = true;
	private final List<Player> players = new ArrayList<>();

	Bar(NamespacedKey key, String title, BarColor color) {
		this.key = key;
		this.title = title;
		this.color = color;
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public BarColor getColor() {
		return color;
	}

	@Override
	public void setColor(BarColor color) {
		this.color = color;
	}

	@Override
	public double getProgress() {
		return progress;
	}

	@Override
	public void setProgress(double progress) {
		if (progress < 0.0 || progress > 1.0) {
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		}
		this.progress = progress;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void addPlayer(Player player) {
		if (!players.contains(player)) {
			players.add(player);
		}
	}

	@Override
	public List<Player> getPlayers() {
		// This returns a mutable copy, whereas Bukkit's boss bar hands back an immutable list.
		return new ArrayList<>(players);
	}

	@Override
	public void removeAll() {
		players.clear();
	}

	@Override
	public String toString() {
		List<String> names = new ArrayList<>();
		for (Player player : players) {
			names.add(player.getName());
		}
		return key + " \"" + title + "\" " + color + " " + progress + " " + (visible ? "visible" : "hidden") + " " + names;
	}
}
