/*
 * Each test gets a new server over an empty temporary plugins folder and joins Steve as an
 * operator before anything else. It then loads the compiled plug-in, types commands, lets ticks
 * pass, and checks three things: the last chat line, the registered boss bars and the config.yml
 * saved on disk. Any config a test writes with writeConfig must exist before load, because the
 * chosen language is read when the plug-in is enabled. The helpers type and bar give the latest
 * reply and a bar by id, and saved rereads the file for each check.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.KeyedBossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.OnlinePlayer;
import stub.Server;

/** Loads the plug-in through plugin.yml on a fresh stand-in server and acts as players do. */
class BossbarTest {

	/**
	 * Every reply starts with one of these prefixes: ENG is expected for the default and for
	 * unknown Language values, and DE after Language is DEU.
	 */
	private static final String ENG = "§7[§6§lKnuffi Bossbar§7] ";
	private static final String DE = "§7[§6§lPlush Bossbar§7] ";

	/**
	 * JUnit makes a new empty folder for each test, so no config.yml carries over, and the
	 * plug-in's data lands in its Bossbar subfolder.
	 */
	@TempDir
	Path plugins;
	private Server server;
	private OnlinePlayer steve;

	@BeforeEach
	void start() throws Exception {
		// Each new Server points Bukkit's statics at itself, so the plug-in's calls reach this
		// test's server and not the one from an earlier test.
		server = new Server(plugins.toFile());
		// Steve is an operator, so he has every permission, and type always sends its command as
		// him.
		steve = server.join("Steve", true);
	}

	private void load() throws Exception {
		// Reads plugin.yml and the classes from target/classes, so the main build must have run
		// first, and onEnable runs inside this call.
		server.load(Path.of("target/classes").toUri().toURL());
	}

	private String type(String line) {
		// Only the last message Steve has received is returned, so a command that sends several
		// lines is checked by its final one, and a command that sends none would return an older
		// reply.
		server.command(steve, line);
		return steve.getMessages().get(steve.getMessages().size() - 1);
	}

	private KeyedBossBar bar(String id) {
		// Matches the key the plug-in builds: the lower-cased plug-in name, then the id, "key" and
		// the id again; for id boss that is bossbar:bosskeyboss. Gives null when no bar has that
		// key.
		return server.getBossBars().stream()
				.filter(bar -> bar.getKey().toString().equals("bossbar:" + id + "key" + id)).findFirst().orElse(null);
	}

	private void writeConfig(String language) throws Exception {
		// The data folder does not exist before the first load in a fresh temporary folder, and
		// only Language is written, so every other entry starts absent.
		Files.createDirectories(plugins.resolve("Bossbar"));
		Files.writeString(plugins.resolve("Bossbar/config.yml"), "Language: " + language + "\n");
	}

	private FileConfiguration saved() throws Exception {
		// Reads the file again on every call, so it shows only what the plug-in has saved to disk.
		return FileConfiguration.load(plugins.resolve("Bossbar/config.yml").toFile());
	}

	@Test
	void enableRegistersTheExecutorOfTheConfiguredLanguage() throws Exception {
		load();
		assertEquals(ENG + "------------------------", type("bossbar"));
		// disable clears the loaded plug-ins, so the next load's command is the one findCommand
		// reaches, not the earlier plug-in's.
		server.disable();
		writeConfig("DEU");
		load();
		assertEquals(DE + "------------------------", type("bossbar"));
		server.disable();
		// A Language value that is neither recognised value falls back to the English executor.
		writeConfig("FOO");
		load();
		assertEquals(ENG + "------------------------", type("bossbar"));
	}

	@Test
	void playerWithoutPermissionIsRefused() throws Exception {
		load();
		// Bob is no operator, so every permission check for him is false.
		OnlinePlayer bob = server.join("Bob", false);
		server.command(bob, "bossbar add boss RED Hello");
		assertEquals(List.of(ENG + "§cMissing Permissions : bossbar.manage"), bob.getMessages());
		assertTrue(server.getBossBars().isEmpty());
		// A refused command must neither create a bar nor write config.yml.
		assertFalse(plugins.resolve("Bossbar/config.yml").toFile().exists());

		List<String> console = new ArrayList<>();
		// This sender has every permission but is not a Player, so it hits the players-only rule
		// rather than the permission check.
		server.command(new CommandSender() {
			public String getName() {
				return "CONSOLE";
			}

			public void sendMessage(String message) {
				console.add(message);
			}

			public boolean hasPermission(String name) {
				return true;
			}
		}, "bossbar list");
		assertEquals(List.of(ENG + "§cOnly players can use this command"), console);
	}

	@Test
	void addCreatesTheActiveBarForOnlinePlayers() throws Exception {
		load();
		OnlinePlayer bob = server.join("Bob", false);
		// The typed & code shows on the bar with § in its place, while the saved title keeps the &
		// form with §7 appended, as the asserts below show.
		assertEquals(ENG + "Bossbar §6boss §2created", type("bossbar add boss RED &6Hello World"));
		KeyedBossBar boss = bar("boss");
		assertEquals("§6Hello World", boss.getTitle());
		assertEquals(BarColor.RED, boss.getColor());
		assertTrue(boss.isVisible());
		// Every player online when the bar is created is added, in join order.
		assertEquals(List.of(steve, bob), boss.getPlayers());
		assertEquals("boss", saved().getString("Active"));
		assertEquals("&6Hello World§7", saved().getString("Bossbar.list.boss.title"));

		// Adding an id that exists is refused, and adding another id hides the earlier bar and
		// makes the new one Active.
		assertEquals(ENG + "Bossbar §6boss §7exists §7already", type("bossbar add boss BLUE Again"));
		type("bossbar add second BLUE Two");
		assertFalse(boss.isVisible());
		assertTrue(bar("second").isVisible());
		assertEquals("second", saved().getString("Active"));
	}

	@Test
	void listShowsTheIds() throws Exception {
		load();
		assertEquals(ENG + "No Bossbars found", type("bossbar list"));
		type("bossbar add boss RED One");
		type("bossbar add second BLUE Two");
		// For these two ids the reply is the list in the form of a Java list's toString.
		assertEquals(ENG + "[boss, second]", type("bossbar list"));
	}

	@Test
	void removeUnregistersAndEmptiesTheBar() throws Exception {
		load();
		type("bossbar add boss RED One");
		KeyedBossBar boss = bar("boss");
		assertEquals(ENG + "Bossbar §6boss §cdeleted", type("bossbar remove boss"));
		assertNull(bar("boss"));
		// The object fetched before removal is checked too: it is hidden and emptied, not just
		// unregistered.
		assertFalse(boss.isVisible());
		assertTrue(boss.getPlayers().isEmpty());
		assertNull(saved().get("Bossbar.list.boss"));
		// Removing the Active bar also clears Active.
		assertNull(saved().get("Active"));
		assertEquals(ENG + "Bossbar §6boss §cnot §7found", type("bossbar remove boss"));
	}

	@Test
	void helpShowsTheHelpPage() throws Exception {
		load();
		assertEquals(ENG + "Helppage: https://plugins.example/resources/bossbar/", type("bossbar help"));
	}

	@Test
	void modifyChangesColourProgressTitleAndVisibility() throws Exception {
		load();
		type("bossbar add boss RED One");
		type("bossbar add second BLUE Two");
		KeyedBossBar boss = bar("boss");
		type("bossbar modify boss color GREEN");
		type("bossbar modify boss progress 0.25");
		assertEquals(ENG + "The Title changed to §6§aNew title", type("bossbar modify boss title &aNew title"));
		assertEquals(BarColor.GREEN, boss.getColor());
		assertEquals(0.25, boss.getProgress());
		assertEquals("§aNew title", boss.getTitle());
		assertEquals("§aNew title§7", saved().getString("Bossbar.list.boss.title"));

		// 1.5 is outside 0.0 to 1.0, so the plug-in answers with the usage line and the progress
		// stays 0.25.
		assertEquals(ENG + "§c/bossbar modify <ID> progress <0.0 - 1.0>", type("bossbar modify boss progress 1.5"));
		assertEquals(0.25, boss.getProgress());

		// Making boss visible hides second, which was Active since its add, and makes boss Active.
		type("bossbar modify boss visibility true");
		assertTrue(boss.isVisible());
		assertFalse(bar("second").isVisible());
		assertEquals("boss", saved().getString("Active"));
		type("bossbar modify boss visibility false");
		assertFalse(boss.isVisible());
		type("bossbar modify boss visibility true");
		assertTrue(boss.isVisible());
	}

	@Test
	void languageTakesEffectAfterReload() throws Exception {
		load();
		// The command only saves Language as DEU; German replies appear only once reload enables
		// the plug-in again.
		assertEquals(ENG + "Language changed. Please reload to confirm", type("bossbar language Deutsch"));
		assertEquals("DEU", saved().getString("Language"));
		server.reload();
		assertEquals(DE + "Hilfeseite: https://www.spigotmc.org/resources/bossbar.00000/", type("bossbar help"));
	}

	@Test
	void animationAlternatesAndResumesAfterReload() throws Exception {
		load();
		type("bossbar add boss RED One");
		KeyedBossBar boss = bar("boss");
		// The last two words are the titles paired with the first and second colour: one tick in
		// the bar is RED, 20 ticks later BLUE with the second title, and 20 more return it to RED
		// with the first.
		type("bossbar animation add boss RED BLUE &cRed &9Blue");
		server.tick(1);
		assertEquals("boss", saved().getString("ActiveAni"));
		assertEquals(BarColor.RED, boss.getColor());
		server.tick(20);
		assertEquals(BarColor.BLUE, boss.getColor());
		assertEquals("§9Blue", boss.getTitle());
		server.tick(20);
		assertEquals(BarColor.RED, boss.getColor());
		assertEquals("§cRed", boss.getTitle());

		// The bar is RED at reload, turns BLUE 21 ticks later and RED 20 after that, so the
		// reloaded plug-in picks the animation up from ActiveAni.
		server.reload();
		server.tick(21);
		assertEquals(BarColor.BLUE, boss.getColor());
		server.tick(20);
		assertEquals(BarColor.RED, boss.getColor());
	}

	@Test
	void animationStopHaltsTheBar() throws Exception {
		load();
		type("bossbar add boss RED One");
		type("bossbar animation add boss RED BLUE");
		// After 21 ticks the bar has switched to BLUE, and stop must hold it there through 40
		// ticks that would otherwise bring two more switches.
		server.tick(21);
		server.command(steve, "bossbar animation stop boss");
		server.tick(40);
		assertEquals(BarColor.BLUE, bar("boss").getColor());
		assertNull(saved().get("ActiveAni"));
	}

	@Test
	void joiningPlayerGetsTheActiveBar() throws Exception {
		load();
		server.join("Early", false);
		type("bossbar add boss RED One");
		// Alex joins after the bar exists, so only the join listener can have added him to the
		// Active bar.
		OnlinePlayer alex = server.join("Alex", false);
		assertTrue(bar("boss").getPlayers().contains(alex));
	}

	@Test
	void tabCompletesSubcommandsIdsColoursAndOptions() throws Exception {
		load();
		type("bossbar add boss RED One");
		assertEquals(List.of("add", "list", "remove", "help", "language", "modify", "animation"), server.tabComplete(steve, "bossbar "));
		assertEquals(List.of("boss"), server.tabComplete(steve, "bossbar remove "));
		assertEquals(List.of("boss"), server.tabComplete(steve, "bossbar modify "));
		// Colour suggestions follow BarColor's declaration order and are offered in the argument
		// after the id.
		assertEquals(List.of("BLUE", "GREEN", "PINK", "PURPLE", "RED", "WHITE", "YELLOW"), server.tabComplete(steve, "bossbar add x "));
		assertEquals(List.of("color", "progress", "title", "visibility"), server.tabComplete(steve, "bossbar modify boss "));
	}

	@Test
	void germanExecutorAnswersInGerman() throws Exception {
		writeConfig("DEU");
		load();
		assertEquals(DE + "Bossbar §6boss §2erstellt", type("bossbar add boss RED &6Hallo"));
		assertEquals("§6Hallo", bar("boss").getTitle());
		assertEquals(DE + "[boss]", type("bossbar list"));
		assertEquals(DE + "Die Farbe wurde geändert zu §6PINK", type("bossbar modify boss color PINK"));
		assertEquals(BarColor.PINK, bar("boss").getColor());
		assertEquals(DE + "Die Bossbar §6boss §7ist nun §cunsichtbar", type("bossbar modify boss visibility false"));
		assertFalse(bar("boss").isVisible());
		assertNull(saved().get("Active"));
		assertEquals(DE + "Die Bossbar §6boss §7ist nun §2sichtbar", type("bossbar modify boss visibility true"));
		assertTrue(bar("boss").isVisible());
		// Under the German prefix this not-found reply keeps its English wording.
		assertEquals(DE + "Bossbar §6nope §cnot §7found", type("bossbar animation add nope RED BLUE"));
		// An animation can be added to a hidden bar, and its first colour is still saved.
		type("bossbar modify boss visibility false");
		type("bossbar animation add boss RED BLUE");
		assertEquals("RED", saved().getString("Bossbar.list.boss.animation.first"));
		assertEquals(DE + "Bossbar §6boss §cgelöscht", type("bossbar remove boss"));
		assertNull(bar("boss"));
	}

	@Test
	void colourNamesMustBeUpperCase() throws Exception {
		load();
		// Colour names are matched exactly, so lower case gives the usage line and no bar.
		assertEquals(ENG + "§c/bossbar add <id> <color> <title>", type("bossbar add boss red One"));
		assertNull(bar("boss"));
		type("bossbar add boss RED One");
		assertEquals(ENG + "§c/bossbar modify <ID> color <color>", type("bossbar modify boss color blue"));
		assertEquals(ENG + "§c/bossbar animation add <ID> <firstcolor> <secondcolor>", type("bossbar animation add boss red BLUE"));
		// 41 ticks would span two switches if the refused animation had started; the bar stays RED
		// and no animation entry is saved.
		server.tick(41);
		assertEquals(BarColor.RED, bar("boss").getColor());
		assertNull(saved().get("Bossbar.list.boss.animation"));
	}

	@Test
	void removingAnAnimatedBarStopsItsAnimation() throws Exception {
		load();
		type("bossbar add boss RED One");
		type("bossbar animation add boss RED BLUE");
		server.tick(1);
		type("bossbar remove boss");
		type("bossbar add boss GREEN Again");
		// These 40 ticks span two switches of the removed bar's animation, so GREEN afterwards
		// shows its task no longer acts on the new bar of the same id.
		server.tick(40);
		assertEquals(BarColor.GREEN, bar("boss").getColor());
	}

	@Test
	void unknownBarsOptionsAndOperationsAreReported() throws Exception {
		load();
		assertEquals(ENG + "Bossbar §6boss §cnot §7found", type("bossbar animation add boss RED BLUE"));
		assertEquals(ENG + "Bossbar §6boss §cnot §7found", type("bossbar modify boss color RED"));
		type("bossbar add boss RED One");
		assertEquals(ENG + "§cThis Modification is not registered", type("bossbar modify boss size 2"));
		assertEquals(ENG + "§cOperation not found", type("bossbar animation pause boss"));
		// Stopping a bar that has no running animation answers with the usage line.
		assertEquals(ENG + "§c/bossbar animation stop <ID>", type("bossbar animation stop boss"));
		assertEquals(ENG + "§cThe Plugin only support English and German yet", type("bossbar language French"));
	}
}
