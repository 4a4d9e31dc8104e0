// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Declares only two of Bukkit's HumanEntity methods.
 */
public interface HumanEntity extends CommandSender {
    UUID getUniqueId();
    InventoryView openInventory(Inventory inventory);
}
