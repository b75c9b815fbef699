/*
 * Answers whether a menu item id belongs to a provider named "Mobile" anywhere in a group tree.
 */
package ru.torteza.pay.gui.menu;

import java.util.List;

import slat.model.Group;
import slat.model.MenuItem;

public class MenuPagerController {

    public boolean isMobileProvider(int id, List<Group> groups){
        boolean isMobile = false;
        // Depth first: each group's nested groups are searched before its own items, and the
        // search stops at the first match; e.g. id 7 matches only an item with id 7 whose provider
        // is exactly "Mobile".
        for(Group group:groups){
            if(group.getGroups()!=null){
                isMobile = isMobileProvider(id, group.getGroups());
            }
            if(isMobile){
                return true;
            }
            for(MenuItem menuItem : group.getMenuItems()){
                if(id == menuItem.getId() && "Mobile".equals(menuItem.getProvider())){
                    isMobile = true;
                    break;
                }
            }
            if(isMobile){
                return true;
            }
        }
        return isMobile;
    }

}
