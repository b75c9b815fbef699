/*
 * Finds menu items whose name contains the query, ignoring case, or whose sid or code equals the
 * query read as a number.
 */
package ru.torteza.pay.gui.menu;

import java.util.LinkedList;
import java.util.List;

import slat.model.Group;
import slat.model.MenuItem;

public class SearchVisitor implements MenuVisitor {

	public SearchVisitor(String query) {
		this.query = query.toLowerCase();
		try{
			// A query that is not a short number, e.g. "abc" or "99999", leaves serviceId at -1,
			// which turns number matching off. "-5" turns it off too, since only values of 0 and
			// above are compared.
			serviceId = Short.parseShort(query);
		}catch (Exception e) {
			serviceId = -1;
		}
		items = new LinkedList<MenuItem>();
	}
	
	private String query;
	private short serviceId;
	private List<MenuItem> items;
	
	@Override
	public boolean onGroup(Group group) {
		return true;
	}

	@Override
	public void onMenuItem(MenuItem item) {
		// совпадение по названию или по номеру/коду услуги
		if(isCheckFirst(item) || isCheckSecond(item)){
			items.add(item);
		}
	}
	
	private boolean isCheckFirst(MenuItem item){
		// Name matches are added only while fewer than 20 items are collected, while number
		// matches are added regardless of that count.
		return item.getName().toLowerCase().contains(query) && items.size()<20;
	}
	
	private boolean isCheckSecond(MenuItem item){
		return (serviceId>=0 && (serviceId==item.getSid() || serviceId==item.getCode()));
	}
	
	public List<MenuItem> getItems(){
		return items;
	}
	
}
