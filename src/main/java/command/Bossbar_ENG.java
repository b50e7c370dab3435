/*
 * Handles the /bossbar command for players with the bossbar.manage permission. It branches on the
 * first argument to create, list, remove, modify or animate bars, or to change the language
 * setting. Bar definitions live in the plugin config under Bossbar.list.<id>, and the "Active" key
 * names the bar currently shown; showing a bar first hides the previously active one. Live bars
 * are found again through a NamespacedKey built from the ID, so genKey and createBar must derive
 * the same key for a given ID. The bar field is shared scratch space that each subcommand
 * overwrites with whatever bar it last created or fetched.
 */
package command;

import java.util.Set;

import main.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Bossbar_ENG implements CommandExecutor{

	/**
	 * Last bar created or looked up by any subcommand; it does not record which bar is active,
	 * since the "Active" config key does that.
	 */
	private BossBar bar;
	/**
	 * Key of the bar most recently built by createBar.
	 */
	private NamespacedKey key;

	/**
	 * Every path returns true, so Bukkit never falls back to the command's registered usage text;
	 * bad input is answered with this class's own usage hints instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd , String label, String[] args){
		FileConfiguration config = Main.getPlugin().getConfig();
		// Only players can run this command; a console or command-block sender is refused.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§7[§6§lKnuffi Bossbar§7] §cOnly players can use this command");
			return(true);
		}
		Player p = (Player) sender;
		if (p.hasPermission("bossbar.manage")){
			if (args.length > 0){
				//add Bossbar
				if(args[0].equals("add")) {
					// Needs an id, a color and at least one title word: /bossbar add x RED Hello
					// world gives args [add, x, RED, Hello, world].
					if(args.length >= 4) {
						try {
							String title = "";
							// Joins args from index 3 with single spaces, giving "Hello world" for
							// the example above; the last word is appended bare, so there is no
							// trailing space.
							for(int i = 3; i < args.length;i++) {
								if(i == args.length-1) {
									title += args[i];
								}else {
									title += args[i] + " ";
								}
							}

							String ID = args[1];
							//Checking, if Bossbar exist already
							if(config.getString("Bossbar.list."+ID) != null) {
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6"+ID+" §7exists §7already");
								return(true);
							}
							// BarColor.valueOf throws for an unknown or lowercase name such as
							// "red", and the catch below turns that into the usage hint before
							// anything is written to config.
							createBar(title,BarColor.valueOf(args[2]),ID);
							// createBar has already added every online player; this adds the
							// sender to the bar just created.
							addPlayer(p);
							// The stored title is the raw text with "§7" appended, not the
							// colour-translated text shown on the bar.
							config.set("Bossbar.list." + ID + ".title", title+"§7");
	                        // Hides the previously active bar. If Active is unset or its bar no
	                        // longer exists, the failing lookup is swallowed and the new bar is
	                        // still shown.
	                        try {
								bar = Bukkit.getBossBar(genKey(config.getString("Active")));
								bar.setVisible(false);
	                        }catch (Exception ignored) {}
	                        bar = Bukkit.getBossBar(genKey(ID));
							bar.setVisible(true);
							config.set("Active", ID);
							Main.getPlugin().saveConfig();
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6" + ID + " §2created");
							return (true);
						}catch(Exception e) {
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar add <id> <color> <title>");
							return(true);
						}
					}else {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar add <id> <color> <title>");
						return(true);
					}

				}
				//list
				if(args[0].equals("list")) {
					if(args.length == 1) {
						try {
							Set<String> bossbars = config.getConfigurationSection("Bossbar.list").getKeys(false);
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] "+bossbars);
							return(true);
						}catch(Exception e) {
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] No Bossbars found");
							return(true);
						}
					}else {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar list");
						return(true);
					}
				}
				//remove Bossbar
				if(args[0].equals("remove")) {
					if(args.length == 2) {
						// The ID is colour-translated before the lookup, so & codes in it become §
						// codes.
						String name = format(args[1]);
						if(config.getString("Bossbar.list."+name) != null) {
							try {
								// getInt yields 0 when no task id is stored. Any exception from
								// stopping the animation is ignored, so the removal still goes
								// ahead.
								int TaskID = config.getInt("Bossbar.list."+name+".animation.taskid");
								AnimationLoop.stop_id(TaskID);
							}catch(Exception ignored) {}
							try {
								// Clearing Active here means later add or show calls do not try to
								// hide a bar that is gone.
								if(name.equals(config.getString("Active"))) {
									config.set("Active", null);
									Main.getPlugin().saveConfig();
								}
								// The bar is fetched before it is unregistered so that it can
								// still be hidden and its players cleared afterwards; an entry
								// whose bar is gone is still deleted.
								bar = Bukkit.getBossBar(genKey(name));
								Bukkit.removeBossBar(genKey(name));
								if(bar != null) {
									bar.setVisible(false);
									bar.removeAll();
								}
								// Setting the path to null deletes the whole Bossbar.list.<id>
								// entry, including its title and animation settings.
								config.set("Bossbar.list."+name,null);
								Main.getPlugin().saveConfig();
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6"+name+" §cdeleted");
								return(true);
							}catch(Exception e) {
								e.printStackTrace();
							}
							return(true);
						}
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6"+name+" §cnot §7found");
						return(true);
					}else {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar remove <id>");
						return(true);
					}
				}
				//help
				if(args[0].equals("help")) {
					p.sendMessage("§7[§6§lKnuffi Bossbar§7] Helppage: https://plugins.example/resources/bossbar/");
					return(true);
				}
				//modify
				if(args[0].equals("modify")) {
					// Needs an id, an option and at least one value word. The value words from
					// index 3 are joined with spaces, the same way as the title in add.
					if(args.length >= 4) {
						String ID = args[1];
						if(config.getString("Bossbar.list."+ID) == null) {
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6"+ID+" §cnot §7found");
							return(true);
						}
						String value = "";
						for(int i = 3; i < args.length;i++) {
							if(i == args.length-1) {
								value += args[i];
							}else {
								value += args[i]+" ";
							}
						}
						String option = args[2];

						if(option.equals("color")) {
							try {
								bar = Bukkit.getBossBar(genKey(ID));
								// An unknown colour name throws and the catch prints the usage
								// hint. This branch changes only the live bar and does not write
								// to config.
								bar.setColor(BarColor.valueOf(value));
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] The Color changed to §6"+value);
								return(true);
							}catch(Exception e) {
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> color <color>");
								return(true);
							}
						}
						if(option.equals("progress")) {
							try {
								bar = Bukkit.getBossBar(genKey(ID));
								// Bukkit's setProgress rejects values outside 0.0 to 1.0 with an
								// exception. That exception, like a parse failure, ends in the
								// usage hint.
								bar.setProgress(Double.parseDouble(value));
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] The Progress changed to §6"+value);
								return(true);
							}catch(Exception e) {
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> progress <0.0 - 1.0>");
								return(true);
							}
						}
						if(option.equals("title")) {
							try {
								// & codes are translated before the title is both stored and
								// displayed, whereas add stores the raw title.
								value = format(value);
								bar = Bukkit.getBossBar(genKey(ID));
								config.set("Bossbar.list." + ID + ".title", value+"§7");
								bar.setTitle(value);
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] The Title changed to §6"+value);
								Main.getPlugin().saveConfig();
								return(true);
							}catch(Exception e) {
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> title <title>");
								return(true);
							}
						}
						if(option.equals("visibility")) {
							try {
								// Only the exact strings "true" and "false" are acted on; any
								// other value falls through to the usage hint below.
								if(value.equals("true")) {
									// Hides the active bar; if no bar is active, the failed lookup
									// is ignored and the bar is still shown.
									try {
										bar = Bukkit.getBossBar(genKey(config.getString("Active")));
										bar.setVisible(false);
									}catch (Exception ignored) {}
									bar = Bukkit.getBossBar(genKey(ID));
									bar.setVisible(true);
									config.set("Active", ID);
									p.sendMessage("§7[§6§lKnuffi Bossbar§7] The Bossbar §6"+ID+" §7is now §2visibility");
									Main.getPlugin().saveConfig();
									return(true);
								}else if(value.equals("false")) {
									bar = Bukkit.getBossBar(genKey(ID));
									// Hiding the active bar also clears "Active".
									if(ID.equals(config.getString("Active"))) {
										config.set("Active", null);
										Main.getPlugin().saveConfig();
									}
									bar.setVisible(false);
									p.sendMessage("§7[§6§lKnuffi Bossbar§7] The Bossbar §6"+ID+" §7is now §cinvisibility");
									return(true);
								}
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> visibility <boolean>");
								return(true);
							}catch(Exception e) {
								p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> visibility <value>");
								e.printStackTrace();
								return(true);
							}
						}
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §cThis Modification is not registered");
						return(true);
					}else {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar modify <ID> <option> <value>");
						return(true);
					}
				}
				//language
				if(args[0].equals("language")) {
					// Only writes the Language key; the message asks for a reload for the change
					// to take effect.
					if(args.length == 2) {
						if(args[1].equals("Deutsch")){
							config.set("Language", "DEU");
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] Language changed. Please reload to confirm");
							Main.getPlugin().saveConfig();
							return(true);
						}else if(args[1].equals("English")) {
							config.set("Language", "ENG");
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] Language changed. Please reload to confirm");
							Main.getPlugin().saveConfig();
							return(true);
						}
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §cThe Plugin only support English and German yet");
						return(true);
					}else {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar language <language>");
						return(true);
					}
				}
				if(args[0].equals("animation")) {
					try {
						// args[2] is read before anything else, so an animation command with fewer
						// than three arguments throws and is reported by the outer catch.
						String ID = args[2];
						if(config.getString("Bossbar.list."+ID) != null){
							String operation = args[1];

							if(operation.equals("add")) {
								try{
									// Both colours must parse before any config is written;
									// otherwise the catch prints the usage hint.
									BarColor first = BarColor.valueOf(args[3]);
									BarColor second = BarColor.valueOf(args[4]);
									// The animated bar becomes the "Active" one.
									config.set("Active", ID);
									config.set("Bossbar.list."+ID+".animation.first", args[3]);
									config.set("Bossbar.list."+ID+".animation.second", args[4]);
									try{
										// The optional alternate titles come from args[5] and
										// args[6]. If either is missing, the index exception skips
										// storing them, and the catch starts the animation with
										// null titles.
										String firstt = args[5];
										String secondt = args[6];
										config.set("Bossbar.list."+ID+".animation.firstt", format(args[5]));
										config.set("Bossbar.list."+ID+".animation.secondt", format(args[6]));
										config.set("Bossbar.list."+ID+".animation.bold", true);
										Main.getPlugin().saveConfig();
										AnimationLoop.StartAni(first, second, ID, format(firstt), format(secondt));
										return (true);
									}catch(Exception e) {
										config.set("Bossbar.list."+ID+".animation.bold", true);
										Main.getPlugin().saveConfig();
										AnimationLoop.StartAni(first, second, ID, null, null);
										return (true);
									}
								}catch(Exception e) {
									p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar animation add <ID> <firstcolor> <secondcolor>");
									return(true);
								}
							}
							if(operation.equals("stop")) {
								try {
									// stop acts only when ActiveAni is set: it clears that key and
									// calls AnimationLoop.stop. The ID is checked for existence
									// above but not passed on.
									if(config.get("ActiveAni") != null) {
										config.set("ActiveAni", null);
										AnimationLoop.stop();
										return (true);
									}
									p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar animation stop <ID>");
									return(true);
								}catch(Exception e) {
									p.sendMessage("§7[§6§lKnuffi Bossbar§7] §c/bossbar animation stop <ID>");
									return(true);
								}

							}
							p.sendMessage("§7[§6§lKnuffi Bossbar§7] §cOperation not found");
							return(true);
						}
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] Bossbar §6"+ID+" §cnot §7found");
						return(true);
					}catch(Exception e) {
						p.sendMessage("§7[§6§lKnuffi Bossbar§7] §cAn Error: "+e.toString());
						return(true);
					}
				}
				// An unrecognised first argument ends here without any message.
				return(true);
			}else {
				// Running the command with no arguments prints an information banner instead.
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] ----- §6Knuffi Bossbar §7-----");
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] Need help? /bossbar help");
				p.sendMessage("");
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] Created by Bramblewick");
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] Twitch: https://stream.example/bramblewick");
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] Youtube: Bramblewick");
				p.sendMessage("§7[§6§lKnuffi Bossbar§7] ------------------------");
			}
			return(true);
		}
		p.sendMessage("§7[§6§lKnuffi Bossbar§7] §cMissing Permissions : bossbar.manage");
		return(true);
	}

	public void addPlayer(Player p) {
		bar.addPlayer(p);
	}

	public BossBar getBar() {
		return this.bar;
	}

	private NamespacedKey genKey(String ID) {
		// Key text is ID + "KEY" + ID in the plugin's namespace; for example, ID "test" gives
		// "testKEYtest".
		return new NamespacedKey(Main.getPlugin(),ID+"KEY"+ID);
	}

	/**
	 * Creates and registers a new SOLID bar with the translated title, stores it in bar and key,
	 * and adds every online player to it.
	 */
	public void createBar(String name, BarColor color, String ID) {
		key = new NamespacedKey(Main.getPlugin(),ID+"KEY"+ID);
		bar = Bukkit.createBossBar(key, format(name), color, BarStyle.SOLID, new BarFlag[0]);
		for(Player p : Bukkit.getOnlinePlayers()) {
			addPlayer(p);
		}
	}
	/**
	 * Translates & colour codes into section-sign codes; for example, "&6Hi" becomes "§6Hi".
	 */
	private String format(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
}
