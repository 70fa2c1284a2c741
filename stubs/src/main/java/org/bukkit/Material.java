// Stand-in of the server API: the item types the plug-in names, and AIR for an empty hand.
package org.bukkit;

public enum Material {
    AIR,
    COOKIE
}
