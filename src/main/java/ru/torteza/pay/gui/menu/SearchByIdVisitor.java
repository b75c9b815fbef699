/*
 * Collects the menu item whose sid equals the given id.
 */
package ru.torteza.pay.gui.menu;

import slat.model.Group;
import slat.model.MenuItem;

public class SearchByIdVisitor implements MenuVisitor {

	private int id;
	private MenuItem item;
	
	public SearchByIdVisitor(int id) {
		this.id = id;
	}
	
	@Override
	public boolean onGroup(Group group) {
		// Once an item is found no further child groups are entered, though items of groups
		// already being visited are still checked and a later match replaces the stored one.
		return item==null;
	}

	@Override
	public void onMenuItem(MenuItem item) {
		if(item.getSid()==id){
			this.item = item;
		}

	}
	
	public MenuItem getItem(){
		return item;
	}

}
