/*
 * Finds the menu group a root menu screen should show and starts the task that loads the menu.
 */
package ru.torteza.pay.gui.menu;

import java.util.Arrays;
import java.util.List;

import ru.torteza.pay.app.BaseApplication;

import slat.model.Group;
import slat.model.References;

public class RootMenuController {

    /**
     * Returns null when the application, its references, the menu or the menu's root group is
     * missing. An id of -1 returns the root group itself; any other id is searched among the root
     * group and its descendants, e.g. id 12 returns the group with id 12, or null if none has it.
     */
    public Group getGroup(BaseApplication baseApplication, int idItem){
        if(baseApplication != null) {
            References references = baseApplication.getReferences();
            if (references != null) {
                if (references.getMenu() != null && references.getMenu().getGroup()!=null) {
                    return (idItem != -1)? findGroup(Arrays.asList(references.getMenu().getGroup()), idItem): references.getMenu().getGroup();
                }
            }
        }
        return null;
    }

    /**
     * Each group's own id is checked before descending into its children, and once a match is
     * found no further subtrees are searched.
     */
    private Group findGroup(List<Group> topLevelGroups, int idItem){
        Group group = null;
        for (Group innerGroup : topLevelGroups) {
            if (innerGroup.getId() == idItem) {
                group = innerGroup;
                break; // выходим из цикла
            } else if (group == null && innerGroup.getGroups() != null && innerGroup.getGroups().size() > 0) {
                // рекурсивный вызов
                group = findGroup(innerGroup.getGroups(), idItem);
            }
        }
        return group;
    }

    public void startLoadMenuTask(RootMenuFragment fragment) {
        new LoadMenuTask(fragment).execute();
    }

}
