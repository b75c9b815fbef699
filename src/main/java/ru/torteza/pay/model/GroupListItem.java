package ru.torteza.pay.model;

import slat.model.Group;

/**
 * Menu entry that opens a group. Groups carry no localizations, so the language is not used.
 */
public class GroupListItem implements ListItem {
    private Group group;
    private GroupListener listener;

    public GroupListItem(Group group, GroupListener listener, String lang) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void process() {
        listener.onGroup(group);
    }

    @Override
    public String getName() {
        return group.getName();
    }

    @Override
    public String getLogoName() {
        return group.getLogo() != null ? group.getLogo() : "";
    }
}
