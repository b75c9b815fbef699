package ru.torteza.pay.gui.menu;

import slat.model.Group;
import slat.model.MenuItem;

/**
 * Visitor for MenuUtils.process. Each group's subgroups are visited before its own items.
 */
public interface MenuVisitor {
	/**
	 * Вызывается на уровне группы
	 * 
	 * @param group
	 *            - группа меню
	 * @return - {@code true} - означает продолжение итерации исследованием
	 *         уровней вашей группы, иначе эта группа пропускается
	 */
	public boolean onGroup(Group group);

	/**
	 * Вызывается на уровне услуги
	 * 
	 * @param item
	 *            - услуга меню
	 */
	public void onMenuItem(MenuItem item);

}
