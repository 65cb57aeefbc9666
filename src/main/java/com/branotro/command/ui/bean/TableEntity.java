/*
 * Immutable tab item: a title and two icon resource ids, handed to the tab view through the
 * CustomTabEntity getters.
 */
package com.branotro.command.ui.bean;

import com.branotro.command.ui.view.etable.listener.CustomTabEntity;

public class TableEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    /**
     * The argument order is selected icon, then unselected icon; passing them swapped would show
     * each state's icon in the other state, since both are plain ints.
     */
    public TableEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
