// Stand-in for the Bukkit API, not a real server.
package org.bukkit.event;

public interface Listener {
}
