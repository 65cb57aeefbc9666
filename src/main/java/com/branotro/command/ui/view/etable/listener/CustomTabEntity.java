package com.branotro.command.ui.view.etable.listener;

/**
 * One tab of CommonTabLayout: its title and the icons for the checked and normal state.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /**
     * Drawable resource ids, passed to ImageView.setImageResource.
     */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
