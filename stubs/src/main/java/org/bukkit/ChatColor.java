// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * No colour constants exist here, unlike Bukkit's ChatColor.
     */
    ;
    public static String translateAlternateColorCodes(char alt, String text) { return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7"); }
    public static String stripColor(String text) { return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-orx]", ""); }
}
