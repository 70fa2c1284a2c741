// Stand-in of the server API: the item types the plug-in names, AIR for an empty hand and STICK for
// another wand material.
package org.bukkit;

public enum Material {
    AIR,
    COOKIE,
    STICK
}
