/*
 * Supplies tab completions for /bossbar, following the argument positions that the command
 * executor reads. Each branch checks how many words have been typed, the last being the one under
 * completion. It returns fixed words, colour names, or bar IDs read from the Bossbar.list config
 * section. Positions with nothing to suggest return an empty list, which stops Bukkit from using
 * its default completion. Null is returned only for commands other than bossbar.
 */
package command;

import java.util.ArrayList;
import java.util.List;

import main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public class TabComplet implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {

		if(cmd.getName().equals("bossbar")){
			// args.length counts the word being typed, so 1 means the subcommand itself is being
			// completed.
			if(args.length == 1) {
				List<String> complete = new ArrayList<>();
				complete.add("add");
				complete.add("list");
				complete.add("remove");
				complete.add("help");
				complete.add("language");
				complete.add("modify");
				complete.add("animation");
				return(complete);
			}
			// For animation the order is operation, ID, first colour, second colour, matching
			// args[1] to args[4] in the executor.
			if(args[0].equals("animation")) {
				if(args.length == 2) {
					List<String> complete = new ArrayList<>();
					complete.add("add");
					complete.add("stop");
					return(complete);
				}
				if(args[1].equals("add")) {
					if(args.length == 3) {
						FileConfiguration config = Main.getPlugin().getConfig();
						// If no Bossbar.list section exists, getKeys throws and an empty list is
						// offered instead.
						try {
							List<String> complete = new ArrayList<>();
							complete.addAll(config.getConfigurationSection("Bossbar.list").getKeys(false));
							return(complete);
						}catch(Exception e) {
							List<String> complete = new ArrayList<>();
							return(complete);
						}
					}
					if(args.length == 4) {
						List<String> complete = new ArrayList<>();
						// These names match BarColor constants exactly; that matters because
						// BarColor.valueOf in the executor is case-sensitive.
						complete.add("BLUE");
						complete.add("GREEN");
						complete.add("PINK");
						complete.add("PURPLE");
						complete.add("RED");
						complete.add("WHITE");
						complete.add("YELLOW");
						return(complete);
					}
					if(args.length == 5) {
						List<String> complete = new ArrayList<>();
						complete.add("BLUE");
						complete.add("GREEN");
						complete.add("PINK");
						complete.add("PURPLE");
						complete.add("RED");
						complete.add("WHITE");
						complete.add("YELLOW");
						return(complete);
					}
					List<String> complete = new ArrayList<>();
					return(complete);
				}
				if(args[1].equals("stop")) {
					if(args.length == 3) {
						FileConfiguration config = Main.getPlugin().getConfig();
						try {
							List<String> complete = new ArrayList<>();
							// Suggests the name stored under ActiveAni.
							complete.add(config.getString("ActiveAni"));
							return(complete);
						}catch(Exception e) {
							List<String> complete = new ArrayList<>();
							return(complete);
						}
					}
				}
			}
			// An animation line not answered above drops through these checks to the final empty
			// list.
			if(args[0].equals("add")) {
				if(args.length == 2) {
					List<String> complete = new ArrayList<>();
					// "ID" is a literal placeholder hint, not the name of an existing bar.
					complete.add("ID");
					return(complete);
				}else if(args.length == 3){
					List<String> complete = new ArrayList<>();
					complete.add("BLUE");
					complete.add("GREEN");
					complete.add("PINK");
					complete.add("PURPLE");
					complete.add("RED");
					complete.add("WHITE");
					complete.add("YELLOW");
					return(complete);
				}
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			if(args[0].equals("list")) {
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			if(args[0].equals("remove")) {
				// Offers the IDs of stored bars as the argument to remove.
				if(args.length == 2) {
					FileConfiguration config = Main.getPlugin().getConfig();
					try {
						List<String> complete = new ArrayList<>();
						complete.addAll(config.getConfigurationSection("Bossbar.list").getKeys(false));
						return(complete);
					}catch(Exception e) {
						List<String> complete = new ArrayList<>();
						return(complete);
					}
				}
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			if(args[0].equals("help")) {
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			if(args[0].equals("language")) {
				if(args.length == 2) {
					List<String> complete = new ArrayList<>();
					complete.add("Deutsch");
					complete.add("English");
					return(complete);
				}
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			if(args[0].equals("modify")) {
				// For modify, position 2 offers stored IDs, position 3 the option names, and
				// position 4 values for the chosen option.
				if(args.length == 2) {
					FileConfiguration config = Main.getPlugin().getConfig();
					try {
						List<String> complete = new ArrayList<>();
						complete.addAll(config.getConfigurationSection("Bossbar.list").getKeys(false));
						return(complete);
					}catch(Exception e) {
						List<String> complete = new ArrayList<>();
						return(complete);
					}
				}else if(args.length == 3) {
					List<String> complete = new ArrayList<>();
					complete.add("color");
					complete.add("progress");
					complete.add("title");
					complete.add("visibility");
					return(complete);
				}else if(args.length == 4) {
					if(args[2].equals("color")) {
						List<String> complete = new ArrayList<>();
						complete.add("BLUE");
						complete.add("GREEN");
						complete.add("PINK");
						complete.add("PURPLE");
						complete.add("RED");
						complete.add("WHITE");
						complete.add("YELLOW");
						return(complete);
					}
					// Progress is any number from 0.0 to 1.0, so nothing is suggested; title also
					// falls through to the empty list.
					if(args[2].equals("progress")) {
						List<String> complete = new ArrayList<>();
						return(complete);
					}
					if(args[2].equals("visibility")) {
						List<String> complete = new ArrayList<>();
						complete.add("true");
						complete.add("false");
						return(complete);
					}
					List<String> complete = new ArrayList<>();
					return(complete);
				}
				List<String> complete = new ArrayList<>();
				return(complete);
			}
			// An unknown subcommand gets no suggestions.
			List<String> complete = new ArrayList<>();
			return(complete);
		}
		// Null leaves completion of other commands to Bukkit's default.
		return null;
	}

}
