/*
 * Checks that the shared ActivityManager singleton tracks which screen is on top. It starts two
 * ActivityHost screens and expects the later one on top, then destroys that one and expects the
 * earlier one back.
 */
package com.branotro.command.manager;

import static org.junit.Assert.assertSame;

import com.branotro.command.ui.activity.base.ActivityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * ActivityManager learns of every screen through ActivityHost's lifecycle and always knows the top one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void topActivityFollowsCreationAndDestruction() {
        ActivityManager manager = ActivityManager.getInstance();
        ActivityController<ActivityHost> first = Robolectric.buildActivity(ActivityHost.class).setup();
        assertSame(first.get(), manager.getTopActivity());

        ActivityController<ActivityHost> second = Robolectric.buildActivity(ActivityHost.class).setup();
        assertSame(second.get(), manager.getTopActivity());

        // Tearing down the top screen must hand the top back to the first screen, not leave the
        // destroyed one in place.
        second.pause().stop().destroy();
        assertSame(first.get(), manager.getTopActivity());
        // The first screen is destroyed too, so no screen from this test stays open.
        first.pause().stop().destroy();
    }
}
