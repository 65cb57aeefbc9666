/*
 * Builds pressed and unpressed background selectors from solid-color GradientDrawables with chosen
 * rounded corners. Each selector method picks a corner pattern and builds a normal and a pressed
 * drawable of the same shape via solidWithRadii, solidRoundRect or a plain ColorDrawable. It then
 * registers them under the not-pressed and pressed states. Corner patterns use GradientDrawable's
 * eight-value radii array, an x,y pair per corner going clockwise from top-left.
 */
package com.branotro.command.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;

public class ShapeDrawables {

    /**
     * edgePosition: 0 rounds bottom-left, 1 bottom-right, -1 both bottom corners, -2 all corners.
     */
    public static StateListDrawable selectorWithRadii(float radius, @ColorInt int colorNormal,
                                                      @ColorInt int colorPressed, int edgePosition) {
        // Any edgePosition other than 0, 1, -1 or -2 leaves both as null, so the selector is given
        // no drawable for either state.
        Drawable drawableNormal = null;
        Drawable drawablePressed = null;
        if (edgePosition == 0) {
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so indices 6 and 7
            // round only the bottom-left corner.
            drawableNormal = solidWithRadii(colorNormal, new float[]{0, 0, 0, 0, 0, 0, radius, radius});
            drawablePressed = solidWithRadii(colorPressed, new float[]{0, 0, 0, 0, 0, 0, radius, radius});
        } else if (edgePosition == 1) {
            // Indices 4 and 5 are the bottom-right pair.
            drawableNormal = solidWithRadii(colorNormal, new float[]{0, 0, 0, 0, radius, radius, 0, 0});
            drawablePressed = solidWithRadii(colorPressed, new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        } else if (edgePosition == -1) {
            drawableNormal = solidWithRadii(colorNormal, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            drawablePressed = solidWithRadii(colorPressed, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        } else if (edgePosition == -2) {
            drawableNormal = solidRoundRect(colorNormal, radius);
            drawablePressed = solidRoundRect(colorPressed, radius);
        }

        StateListDrawable drawable = new StateListDrawable();
        // The two state sets exclude each other, so the order of these addState calls does not
        // change which drawable shows.
        drawable.addState(new int[]{-android.R.attr.state_pressed}, drawableNormal);
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        return drawable;
    }

    /**
     * This uses one radius for all four corners, the same shape as a radii array of eight equal
     * values.
     */
    public static Drawable solidRoundRect(@ColorInt int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable solidWithRadii(@ColorInt int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Styles one cell of a vertical run of count items by its position: the first cell rounds its
     * top corners, the last its bottom ones, and middle cells are square ColorDrawables. For
     * example, with count 3, position 0 is rounded at the top, 1 is square and 2 is rounded at the
     * bottom.
     */
    public static StateListDrawable selectorWithEdges(float radius, @ColorInt int colorNormal, @ColorInt int colorPressed,
                                                      int count, int position) {
        StateListDrawable state = new StateListDrawable();
        Drawable drawableNormal = null;
        Drawable drawablePressed = null;
        // This is checked first so that a single item (count 1, position 0) rounds all four
        // corners and not only the top.
        if (0 == position && (count - 1) == position) {
            drawableNormal = ShapeDrawables.solidWithRadii(colorNormal, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            drawablePressed = ShapeDrawables.solidWithRadii(colorPressed, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        } else if (0 == position) {
            drawableNormal = ShapeDrawables.solidWithRadii(colorNormal, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            drawablePressed = ShapeDrawables.solidWithRadii(colorPressed, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else if ((count - 1) == position) {
            drawableNormal = ShapeDrawables.solidWithRadii(colorNormal, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            drawablePressed = ShapeDrawables.solidWithRadii(colorPressed, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        } else {
            drawableNormal = new ColorDrawable(colorNormal);
            drawablePressed = new ColorDrawable(colorPressed);
        }

        state.addState(new int[]{-android.R.attr.state_pressed}, drawableNormal);
        state.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        return state;
    }

    /**
     * With the flag false the result is square color fills; with it true only the bottom two
     * corners are rounded, like edgePosition -1 in selectorWithRadii.
     */
    public static StateListDrawable selectorWithOptionalRadius(float radius, @ColorInt int colorNormal, @ColorInt int colorPressed,
                                                       boolean solidWithRadii) {
        StateListDrawable state = new StateListDrawable();
        Drawable drawableNormal = null;
        Drawable drawablePressed = null;
        if (!solidWithRadii) {
            drawableNormal = new ColorDrawable(colorNormal);
            drawablePressed = new ColorDrawable(colorPressed);
        } else {
            drawableNormal = ShapeDrawables.solidWithRadii(colorNormal, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            drawablePressed = ShapeDrawables.solidWithRadii(colorPressed, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }

        state.addState(new int[]{-android.R.attr.state_pressed}, drawableNormal);
        state.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        return state;
    }
}
