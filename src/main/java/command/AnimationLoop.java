/*
 * Swaps a boss bar between two colours, and optionally two titles, once a second through a
 * repeating main-thread scheduler task. The task id sits in a static field shared by StartAni and
 * stop. start rebuilds the arguments from the config entry named by "ActiveAni". The first run
 * only records the task id and active ID in the config, so visible changes begin on the second
 * run.
 */
package command;

import main.Main;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.FileConfiguration;

public class AnimationLoop {

	 /**
	  * Holds only the most recently scheduled task id; each StartAni call overwrites it.
	  */
	 static private int TaskID;

	
	public static void StartAni(BarColor first, BarColor second, String ID, String text_first, String text_second) {
		TaskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {
			// -1 marks the first run, which saves TaskID to the config once the scheduling call
			// has returned and the field holds the new id.
			int con = -1;
			// Toggles 0→1→0, so the first visible change applies the second colour and title.
			int loop = 0;
			
	@Override
	public void run() {


		if(con == -1) {
			
			FileConfiguration config = Main.getPlugin().getConfig();
			
			config.set("Bossbar.list."+ID+".animation.taskid", TaskID);
			
			config.set("ActiveAni", ID);
			
			
			
			Main.getPlugin().saveConfig();
			
			con = 0;
		} else {
		// Same key format as Bossbar_DE.genKey, e.g. "b1KEYb1".
		BossBar bar = Bukkit.getBossBar(new NamespacedKey(Main.getPlugin(),ID+"KEY"+ID));
	
		if(loop == 0) {
			bar.setColor(second);
			
			if(text_second != null) {
			   bar.setTitle(text_second);
			}
			loop = 1;
			
			
		} else if(loop == 1) {
			bar.setColor(first);
			
			if(text_first != null) {
				  bar.setTitle(text_first);
				}

			loop = 0;
		}
		
		}
	}


}, 0, 20L);
	}
	
	/**
	 * Enum.valueOf throws NullPointerException when a stored colour name is missing.
	 */
	public static void start() {
		FileConfiguration config = Main.getPlugin().getConfig();
	    String ID = config.getString("ActiveAni");

		BarColor first = BarColor.valueOf(config.getString("Bossbar.list."+ID+".animation.first"));
		BarColor second = BarColor.valueOf(config.getString("Bossbar.list."+ID+".animation.second"));
		String firstt = config.getString("Bossbar.list."+ID+".animation.firstt");
		String secondt = config.getString("Bossbar.list."+ID+".animation.secondt");
		StartAni(first,second, ID, firstt, secondt);
	}
	
	
	/**
	 * Cancels the given id instead of the static TaskID.
	 */
	public static void stop_id(int TaskID) {
		FileConfiguration config = Main.getPlugin().getConfig();
		config.set("ActiveAni", null);
		Main.getPlugin().saveConfig();
		Bukkit.getScheduler().cancelTask(TaskID);	

	}
		
	public static void stop() {
		FileConfiguration config = Main.getPlugin().getConfig();
		config.set("ActiveAni", null);
		Main.getPlugin().saveConfig();
		Bukkit.getScheduler().cancelTask(TaskID);
		
	}

}
