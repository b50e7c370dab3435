/*
 * Handles a player command that creates, lists, removes and edits named boss bars. Each bar's
 * settings live under "Bossbar.list.<ID>" in the plugin config, and the bar itself lives in the
 * server registry under a key derived from the ID. The "Active" value names the shown bar; add and
 * "visibility true" hide the previous active bar before showing the new one. The bar field is
 * shared between onCommand, createBar and addPlayer, so a bar must be created or looked up before
 * addPlayer runs. The animation subcommands persist colours and titles and hand them to
 * AnimationLoop.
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

/**
 * Handles the /bossbar subcommands; console senders are refused, as only players can run them.
 */
public class Bossbar_DE implements CommandExecutor {
	
	
	/**
	 * Reassigned by every branch that touches a bar; addPlayer and getBar act on whichever bar was
	 * set last.
	 */
	private BossBar bar;
	/**
	 * Written only by createBar.
	 */
	private NamespacedKey key;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = Main.getPlugin().getConfig();
	
		if(!(sender instanceof Player)) {
			sender.sendMessage("§7[§6§lPlush Bossbar§7] §cNur Spieler können diesen Befehl nutzen");
			return true;
		}
		Player p = (Player) sender;
		
		
		if(p.hasPermission("bossbar.manage")) {

		
			if(args.length > 0) {
				
				if(args[0].equals("add")) {
				
					if(args.length >= 4) {
						
						try {
							
							
							// Joins arguments from index 3 with single spaces, e.g. "add b1 RED
							// Hello World" gives "Hello World" with no trailing space.
							String title = "";
							
							for(int i = 3; i < args.length; i++) 
								
									if(i == args.length-1) {
										title = title+args[i];
								} else {
								title = title + args[i] + " ";
							}
							
							String ID = args[1];
							
							// getString is non-null when a value or section already exists at this
							// path, which makes it an existence test for the ID.
							if(config.getString("Bossbar.list."+ID) != null) {
								
								p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+ID+" §7existiert §7bereits");
								
								return true;
							}
							
							
							
							// BarColor.valueOf needs the exact enum name, e.g. "RED"; "red" throws
							// IllegalArgumentException and ends in the usage message below.
							createBar(title, BarColor.valueOf(args[2]),ID);
							addPlayer(p);
																
							// The title is stored untranslated with "§7" appended, while createBar
							// gives the bar the translated title.
							config.set("Bossbar.list."+ID+".title", title + "§7");
							
			
							// Wechselt die Anzeigende Bossbar
							try {
							
							// With no "Active" value the key becomes "nullKEYnull", the lookup
							// yields null, and setVisible throws, which is swallowed here.
							bar = Bukkit.getBossBar(genKey(config.getString("Active")));
							bar.setVisible(false); 
							} catch(Exception e) {}
							
							bar = Bukkit.getBossBar(genKey(ID));
							bar.setVisible(true); 
							// From here "Active" names the newly created bar.
							config.set("Active", ID);
							
							Main.getPlugin().saveConfig();
							p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+ID+" §2erstellt");
									
								return true;
							
						} catch(Exception e) {
							p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar add <id> <color> <title>");
							return true;
						}
						
					
					
					
					
					} else { // Wenn es weniger als 4 argumente sind
					
						p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar add <id> <color> <title>");
						return true;
				} // Args < 4 ENDE	
				
				
					
				
				
				} else if(args[0].equals("list")) {

					
					// With no stored bars getConfigurationSection returns null, so getKeys throws
					// and the catch reports that none were found.
					if(args.length == 1) {
						try {
						Set<String> bossbars = config.getConfigurationSection("Bossbar.list").getKeys(false);
						// The key set prints via its toString, e.g. "[b1, b2]".
						p.sendMessage("§7[§6§lPlush Bossbar§7] "+bossbars);
				
						return true;
						} catch(Exception e) {
						
							p.sendMessage("§7[§6§lPlush Bossbar§7] Keine Bossbars gefunden");
							
							return true;
							
						}

					} else {
					p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar list");
					return true;
				}
					
					
				
				
				} else if(args[0].equals("remove")) {
					
					if(args.length != 2) { // args ist nicht gleich == 2
						
						p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar remove <id>");
						return true;
					}
					
					    // The ID is matched after '&' codes are translated; an ID without '&' is
					    // unchanged.
					    String name = format(args[1]); 
					
						if(config.getString("Bossbar.list."+name) == null) {
							
							
							p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+name+" §cnicht §7gefunden");
							
							return true;
					}
						
						try {

							// getInt yields 0 when the bar never had an animation; stop_id still
							// clears ActiveAni in that case.
							int TaskID = config.getInt("Bossbar.list."+name+".animation.taskid");
					
							 AnimationLoop.stop_id(TaskID);
						} catch(Exception e) {}
						
					try {
						
						// Prüft ob die Bossbar aktiv und löscht
						if(name.equals(config.getString("Active"))) {
						config.set("Active", null);
						Main.getPlugin().saveConfig();
						}
						
						// The bar is fetched before removal from the server registry so it can
						// still be hidden and emptied afterwards; an entry whose bar is gone is
						// still deleted.
						bar = Bukkit.getBossBar(genKey(name));
						Bukkit.removeBossBar(genKey(name));
						if(bar != null) {
						bar.setVisible(false);
						
						bar.removeAll(); // Entfernt alle SChpieler die auf der Bossbar sind
						}
						
						
						
						// Setting the path to null drops the whole subtree, including the
						// animation settings.
						config.set("Bossbar.list."+name, null);
						Main.getPlugin().saveConfig();
					
						
						p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+name+" §cgelöscht");
						
						
						
						return true;
					
					} catch(Exception e) {
						// A failure here falls through to the shared return true after the
						// subcommand chain.
						e.printStackTrace();
					}
				
				
				} else if(args[0].equals("help")) {
					
					
					p.sendMessage("§7[§6§lPlush Bossbar§7] Hilfeseite: https://www.spigotmc.org/resources/bossbar.00000/");
					
					return true;	
				}

				 else if(args[0].equals("modify")) {
					 
					 // /bossbar modify ID option value
					 
					 
					 if(args.length < 4) {
						 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> <option> <value>");
						  return true;
					 }
					 
					 String ID = args[1];
					 
					 
					 
					 if(config.getString("Bossbar.list."+ID) == null) {
						 p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+ID+" §cnicht §7gefunden");
						 return true;
					 }
					 
					 String value = "";
					 
					 for (int i = 3; i < args.length; i++) {
						 if(i == args.length-1) {
							 value = value + args[i];
						 } else {
							 value = value + args[i] + " ";
						 }
					 }
					 
					 String option = args[2];
					 
					 
					 // The value is the joined remainder, so a multi-word colour fails valueOf and
					 // shows the usage message.
					 if(option.equals("color")) {
					      try {
					      // Only the live bar changes; the config is not written for colour or
					      // progress.
					      bar = Bukkit.getBossBar(genKey(ID));
					      bar.setColor(BarColor.valueOf(value));
					      p.sendMessage("§7[§6§lPlush Bossbar§7] Die Farbe wurde geändert zu §6"+value);
					      } catch(Exception e) {
					    	  p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> color <color>");
							  return true;
					      }
					      return true;
						 
					 } else if(option.equals("progress")) {
						 
						 try {
							  
						      bar = Bukkit.getBossBar(genKey(ID));
						      // Non-numbers and values outside 0.0–1.0, which setProgress rejects,
						      // both end in the usage message.
						      bar.setProgress(Double.parseDouble(value));
						      p.sendMessage("§7[§6§lPlush Bossbar§7] Der Fortschritt wurde geändert zu §6"+value);
						      } catch(Exception e) {
						    	  p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> progress <0.0 - 1.0>");
								  return true;
						      }
						      return true;
					 } else if(option.equals("title")) {
						 
						 try {
						    // The value is translated once and used both for the stored title and
						    // the shown title.
						    value = format(value);
							 bar = Bukkit.getBossBar(genKey(ID));
							 config.set("Bossbar.list."+ID+".title", value+"§7");
							 bar.setTitle(value);
							 p.sendMessage("§7[§6§lPlush Bossbar§7] Der Titel wurde geändert zu §6"+value);
							 Main.getPlugin().saveConfig();
						     } catch(Exception e) {
						    	 
						    	 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> title <title>");
								 return true;
						     }
						     return true;
					 } else if(option.equals("visibility")) {
						 
						 try {
							 // The comparison is case-sensitive, so "True" falls to the usage
							 // branch.
							 if(value.equals("true")) {
								 // Hiding the current active bar first keeps a single visible bar;
								 // with no active ID the failed lookup is ignored.
								 try {
								 bar = Bukkit.getBossBar(genKey(config.getString("Active")));
								 bar.setVisible(false); 
								 } catch(Exception e) {}
								 
								 bar = Bukkit.getBossBar(genKey(ID));
								 bar.setVisible(true);
								 config.set("Active", ID);
								 
								 
								 p.sendMessage("§7[§6§lPlush Bossbar§7] Die Bossbar §6"+ID+" §7ist nun §2sichtbar");
								 
								 Main.getPlugin().saveConfig();
								 	 
								 return true;
			 
							  } else if(value.equals("false")) {
								  
								  // Looked up before the "Active" check so a missing bar still
								  // clears "Active" before setVisible throws.
								  bar = Bukkit.getBossBar(genKey(ID));
								  
								// Hiding the active bar also clears "Active".
								if(ID.equals(config.getString("Active"))) {
									config.set("Active", null);
									Main.getPlugin().saveConfig();
								}
							
								  bar.setVisible(false);
							
							
								 
								 // This branch has no return of its own and ends at the shared
								 // return true.
								 p.sendMessage("§7[§6§lPlush Bossbar§7] Die Bossbar §6"+ID+" §7ist nun §cunsichtbar");
								

							 } else {
								 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> visibility <boolean>");
								 return true;
							 }
						 } catch(Exception e ) {
							 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar modify <ID> visibility <value>");
							 e.printStackTrace();
							 return true;
						 } 
						 
					 } else {
						 
						 p.sendMessage("§7[§6§lPlush Bossbar§7] §cDiese Modifikation ist nicht registriert");
						 return true;
					 }
					
					 
				 } else if(args[0].equals("language")) {
					 
					 // Only the Language key is written; nothing here reloads messages.
					 if(args.length == 2) {
						 
						 if(args[1].equals("Deutsch")) {
							config.set("Language", "DEU");
							
							p.sendMessage("§7[§6§lPlush Bossbar§7] Sprache geändert. Reloade deinen Server um es zu bestätigen");
							
							Main.getPlugin().saveConfig();
							
							return true;
							 
						 } else if(args[1].equals("English")) {
							 
							 config.set("Language", "ENG");
							 
							 p.sendMessage("§7[§6§lPlush Bossbar§7] Sprache geändert. Reloade deinen Server um es zu bestätigen");
							 
							 Main.getPlugin().saveConfig();

							return true;
						 } else {
							 
							 p.sendMessage("§7[§6§lPlush Bossbar§7] §cDas Plugin supportert nur Deutsch und Englisch bis jetzt...");
								
								return true;
								
						 }
						 
					 } else {
						 
						 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar language <language>");
						 
						 return true;
					 }
					 
				 } else if(args[0].equals("animation")) {
					 
					 try {
						 
					 // args[2] is read before the operation, so "animation add" with fewer than
					 // three arguments throws and reaches the outer catch, which prints the
					 // exception.
					 String ID = args[2]; // Argument 2 muss immer ID seind
					 
					 
					 if(config.getString("Bossbar.list."+ID) == null) {
						 p.sendMessage("§7[§6§lPlush Bossbar§7] Bossbar §6"+ID+" §cnot §7found");
						 return true;
					 }
					 
											
									 
					 String operation = args[1]; // Argument 1 muss immer Operation seind
					 
					 
					 if(operation.equals("add")) {
						 
						 try {
							  // Colours come from arguments 3 and 4, e.g. "animation add b1 RED
							  // BLUE"; a missing or unknown colour shows the usage message.
							  BarColor first = BarColor.valueOf(args[3]);
							  BarColor second = BarColor.valueOf(args[4]);
							  
							  // Marks the bar active in the config without changing which bar is
							  // visible.
							  config.set("Active", ID);
							  
							  config.set("Bossbar.list."+ID+".animation.first", args[3]);
							  config.set("Bossbar.list."+ID+".animation.second", args[4]);
							  
							  
							  
							  
							  // Titles are optional: a missing args[5] or args[6] throws, and the
							  // catch starts the animation with colours only.
							  try {
								  String firstt = args[5];
								  String secondt = args[6];
								  
							
								 config.set("Bossbar.list."+ID+".animation.firstt", format(args[5]));
								 config.set("Bossbar.list."+ID+".animation.secondt", format(args[6]));
								 
								 config.set("Bossbar.list."+ID+".animation.bold", true);
								 
								 Main.getPlugin().saveConfig();
								 
								
								 // The config is saved before StartAni, whose first run saves it
								 // again with the task id.
								 AnimationLoop.StartAni(first,second, ID,format(firstt), format(secondt));
								 return true;
							  } catch(Exception e) {
								  
								  config.set("Bossbar.list."+ID+".animation.bold", true);
								  
								  Main.getPlugin().saveConfig();
								  
								  // Null titles make AnimationLoop leave the bar's title as it is.
								  AnimationLoop.StartAni(first,second,ID,null,null);
								  
								  return true;
							  }
						  
						 } catch(Exception e) {
							 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar animation add <ID> <firstcolor> <secondcolor>");
							 
							 return true;
					     }
						

					 } else if(operation.equals("stop")) {
					  
						 try {
						 // stop() cancels the static TaskID, not a task stored for the given ID.
						 if(config.get("ActiveAni") != null) {
							 
							 
							  config.set("ActiveAni", null);

							  
							 AnimationLoop.stop();
							 return true;
						 }
						 	 else {	 
							 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar animation stop <ID>");
								 
								 return true;
						 }
							 
						 } catch(Exception e) { 
							 p.sendMessage("§7[§6§lPlush Bossbar§7] §c/bossbar animation stop <ID>");
									 
							 return true;
				     }
						 

	
				 } else {
					 p.sendMessage("§7[§6§lPlush Bossbar§7] §cOperation nicht gefunden");
						 
						 return true;
					 }
					 
					 
					 } catch(Exception e) {
						 p.sendMessage("§7[§6§lPlush Bossbar§7] §cEin Fehler ist aufgetreten: "+ e.toString());
						 return true;
					 }
					 
				 }
				 
				 // Reached by branches without their own return, such as a failed remove or
				 // "visibility false".
				 return true;
			
			}
		 
			// With no arguments, a fixed info banner is sent.
			p.sendMessage("§7[§6§lPlush Bossbar§7] ----- §6Plush Bossbar §7-----");
	    	p.sendMessage("§7[§6§lPlush Bossbar§7] Brauchste Hilfe? /bossbar help");
	    	p.sendMessage("");
	    	p.sendMessage("§7[§6§lPlush Bossbar§7] Created by Plushmaker");
			p.sendMessage("§7[§6§lPlush Bossbar§7] Twitch: https://twitch.tv/plushmaker");
			p.sendMessage("§7[§6§lPlush Bossbar§7] Youtube: Plushmaker");
	    	p.sendMessage("§7[§6§lPlush Bossbar§7] ------------------------");
	    	
	    	return true;
		} else {
		p.sendMessage("§7[§6§lPlush Bossbar§7] §cFehlende Rechte : bossbar.manage");
		
				return true;
		}
		
	}
		


	
	/*		       BOSSBAR WIRD MIT ID IDENTIFIZIERT
	 * 
	 * BAR WIRD ALS BOSSBAR Deklariert
	 * KEY IST DER SCHLÜSSEL FÜR DIE BOSSBAR
	 * 
	 * MIT ID KÖNNEN VORHANDENE BOSSBARS EINGESETZT WERDEN
	 */
	
	public void addPlayer(Player p) {
		// Needs bar to be set by createBar or a lookup first; a null bar throws
		// NullPointerException.
		this.bar.addPlayer(p);
	}
	
	public BossBar getBar() {
		return this.bar;
		
	}


	private NamespacedKey genKey(String ID) {
		
		// Key is the ID twice around "KEY", e.g. "bar1" gives "bar1keybar1" once lower-cased; it
		// must stay identical to the key built in createBar.
		return new NamespacedKey(Main.getPlugin(),ID+"KEY"+ID);
		
	}
	
	
	public void createBar(String name, BarColor color, String ID) {
		
	     // Must build the same key as genKey so later lookups find this bar.
	     key = new NamespacedKey(Main.getPlugin(),ID+"KEY"+ID);
		 
		 // Solid style and no flags; only players online at creation are added here.
		 bar = Bukkit.createBossBar(key, format(name),color,BarStyle.SOLID, new BarFlag[0]);
		for(Player p:Bukkit.getOnlinePlayers()) {
			addPlayer(p);
		}
		
	}
	
	private String format(String msg) {
	        // '&' followed by a valid code becomes '§', e.g. "&6Hi" turns into "§6Hi".
	        return ChatColor.translateAlternateColorCodes('&', msg);
	    }
	

	    
	
	
}
