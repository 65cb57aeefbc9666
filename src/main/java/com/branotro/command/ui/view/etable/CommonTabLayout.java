/*
 * Builds a horizontal strip of equal-width tabs from CustomTabEntity items and keeps one of them
 * marked current. setTabData rebuilds every child view and wires each click, setCurrentTab stores
 * the index, and updateTabs repaints icons, title colours and selected state from tabEntities and
 * currentTab. updateTabs pairs the i-th child with the i-th entity, so the children must come from
 * the list last passed to setTabData. A click moves the current index before the listener hears of
 * it.
 */
package com.branotro.command.ui.view.etable;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotro.command.ui.view.etable.listener.CustomTabEntity;
import com.branotro.command.ui.view.etable.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal-width tabs, each an icon over its title. The current tab shows its checked icon
 * and the checked text colour.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Fixed title colours for the normal and the checked state; parseColor runs once, when the
     * class loads.
     */
    private static final int TEXT_NORMAL = Color.parseColor("#888888");
    private static final int TEXT_CHECKED = Color.parseColor("#1E88E5");

    /**
     * Starts empty, so getTabCount returns 0 before the first setTabData call.
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    /**
     * Defaults to 0, so the first tab shows as checked after the first setTabData with a non-empty
     * list.
     */
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Keeps the list by reference, drops the old tabs and builds one vertical icon-over-title
     * child per entity; an empty list leaves the strip empty.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        // 24 dp converted to pixels; at a density of 2.0 this gives 48 px square icons.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        for (int i = 0; i < tabEntities.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(tabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Copy of the loop index that the click listener can capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on another tab first moves the check mark and then calls onTabSelect;
                    // a tap on the current tab only calls onTabReselect.
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the width evenly; with four tabs each one gets a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Applies the kept currentTab to the new children; if it is at or past the new count, no
        // tab is shown checked.
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    /**
     * Marks the tab as current without telling the listener.
     */
    public void setCurrentTab(int currentTab) {
        // The index is only compared in updateTabs, so a value outside 0 to count-1 leaves every
        // tab unchecked.
        this.currentTab = currentTab;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 is the ImageView and child 1 the TextView, in the order setTabData added
            // them.
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean checked = i == currentTab;
            CustomTabEntity entity = tabEntities.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(checked ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tab.getChildAt(1)).setTextColor(checked ? TEXT_CHECKED : TEXT_NORMAL);
            // Also sets the view's selected state, so selector drawables on the tab follow the
            // check mark.
            tab.setSelected(checked);
        }
    }
}
