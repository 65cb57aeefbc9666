/*
 * Frames a scrolling child view that the subclass creates, with a hidden spinner laid over it.
 * onInterceptTouchEvent alone watches the gesture: it notes where a press began and, on a move
 * past the slop while the child reports it is at the matching edge and the mode allows that
 * direction, shows the spinner at that edge and calls the listener. refreshing stays true until
 * onRefreshComplete, so later moves start nothing. Touches are never intercepted, so the child
 * keeps scrolling as usual.
 */
package com.branotro.command.ui.view.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view. Dragging down at its top or up at its end, as the mode allows, tells the
 * listener and shows a spinner until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * The pull directions that may start a refresh; DISABLED matches neither check in
     * onInterceptTouchEvent, so it never starts one.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Created once in the constructor by createRefreshableView; subclasses reach it through
     * getRefreshableView.
     */
    private T refreshableView;
    private ProgressBar spinner;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set by startRefresh and cleared only by onRefreshComplete; while it is set, moves are not
     * examined.
     */
    private boolean refreshing;
    private float downY;
    /**
     * The distance in pixels a move must pass, four times the platform touch slop.
     */
    private int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        // An abstract method called from the constructor runs before the subclass's own fields are
        // initialised, so an override must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // The child fills the frame; the spinner added next is drawn on top of it.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        // Starts centred at the top; startRefresh moves it to the top or the bottom edge.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * The owner has to call this when loading ends, or no later pull is detected.
     */
    public void onRefreshComplete() {
        refreshing = false;
        spinner.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every press resets the starting point, so dy is measured from the latest ACTION_DOWN.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
            // Reached only with no refresh running and a listener set.
            float dy = event.getY() - downY;
            // A positive dy is a downward drag: if the platform slop is 8 px the threshold is 32,
            // and a move from y=100 to y=140 gives dy=40, which starts a top refresh when the
            // child is at its top.
            if (dy > touchSlop && isReadyForPullStart() && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                startRefresh(Gravity.TOP);
                listener.onPullDownToRefresh(this);
            } else if (dy < -touchSlop && isReadyForPullEnd() && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                startRefresh(Gravity.BOTTOM);
                listener.onPullUpToRefresh(this);
            }
        }
        // Returning false lets the child receive the whole gesture, including the move that
        // started the refresh.
        return false;
    }

    /**
     * Marks the refresh as begun and moves the spinner to the given vertical edge, horizontally
     * centred.
     */
    private void startRefresh(int gravity) {
        refreshing = true;
        ((LayoutParams) spinner.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | gravity;
        spinner.setVisibility(VISIBLE);
        // requestLayout makes the changed gravity take effect.
        spinner.requestLayout();
    }
}
