/*
 * Gathers every menu item that has a non-null service property under the given key, in the order
 * the walk visits them.
 */
package ru.torteza.pay.gui.menu;

import java.util.ArrayList;
import java.util.List;

import slat.model.Group;
import slat.model.MenuItem;

public class SearchByServicePropertieVisitor implements MenuVisitor {

	private String propertieKey;
	private List<MenuItem> items = new ArrayList<MenuItem>();
	
	public SearchByServicePropertieVisitor(String propertieKey) {
		this.propertieKey = propertieKey;
	}
	
	@Override
	public boolean onGroup(Group group) {
		// Every group is entered, so all of its items are searched.
		return true;
	}

	@Override
	public void onMenuItem(MenuItem item) {
		if(item.getServicePropertie(propertieKey)!=null){
			items.add(item);
		}
	}
	
	/**
	 * Returns the list the visitor keeps filling, not a copy.
	 */
	public List<MenuItem> getItem(){
		return items;
	}

}
