/*
 * Walks a menu group tree depth first and reports each reachable group and menu item to a
 * MenuVisitor.
 */
package ru.torteza.pay.gui.menu;

import slat.model.Group;
import slat.model.MenuItem;

public class MenuUtils {
	/**
	 * Child groups are visited before the group's own items, and a child's subtree is entered only
	 * when onGroup returns true. The starting group itself is never passed to onGroup, and a null
	 * argument throws NullPointerException.
	 */
	public static void process(Group group, MenuVisitor menuVisitor) {
		if (group == null) {
			throw new NullPointerException("Group must be specify");
		}

		if (menuVisitor == null) {
			throw new NullPointerException("MenuVisitor must be specify");
		}

		// вновь заходим во внутренние узлы
		if (group.getGroups() != null) {
			for (Group g : group.getGroups()) {
				// заходим внутрь
				if (menuVisitor.onGroup(g)) {
					process(g, menuVisitor);
				}
			}
		}

		// заходим на уровне конечных услуг
		if (group.getMenuItems() != null) {
			for (MenuItem menuItem : group.getMenuItems()) {
				menuVisitor.onMenuItem(menuItem);
			}
		}

	}
}
