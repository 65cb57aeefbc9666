/*
 * A fragment creates one model, forwards activityCreated, resume, pause and setUserVisibleHint to
 * it, and implements UserVisibleCallback to hear back. The model reports visibility through
 * onVisibleToUserChanged; its second argument says whether the change came from resume or pause
 * rather than from a hint change. activityCreated sets the wait flag through the callback, not
 * through this model's own waitingShowToUser field.
 */
package com.branotro.command.ui.model;

import androidx.fragment.app.Fragment;

/**
 * Works out when a fragment is really visible to the user: resumed and holding the user-visible
 * hint (ViewPager pages get the hint from their adapter), and reports each change once.
 */
public class FragmentVisibleModel {

    private final Fragment fragment;
    private final UserVisibleCallback callback;
    private boolean waitingShowToUser;

    public FragmentVisibleModel(Fragment fragment, UserVisibleCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * 父Fragment不可见时，暂不显示给用户，等父Fragment可见后再显示
     */
    public void activityCreated() {
        // Only a fragment whose own hint is true, but whose parent fragment's hint is false, is
        // held back here. Its hint is forced false through the callback's super call, so resume()
        // will not report it visible.
        if (fragment.getUserVisibleHint()) {
            Fragment parent = fragment.getParentFragment();
            if (parent != null && !parent.getUserVisibleHint()) {
                callback.setWaitingShowToUser(true);
                callback.callSuperSetUserVisibleHint(false);
            }
        }
    }

    public void resume() {
        if (fragment.getUserVisibleHint()) {
            // Reports visible on resume only when the hint is true, so a ViewPager page that is
            // off screen stays silent when it resumes.
            callback.onVisibleToUserChanged(true, true);
        }
    }

    public void pause() {
        // The same hint check applies on pause, so a page that was never reported visible is never
        // reported hidden.
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hint changes are reported only while resumed; before that, resume() picks up the hint
        // instead. This keeps each change from being reported twice.
        if (fragment.isResumed()) {
            callback.onVisibleToUserChanged(isVisibleToUser, false);
        }
    }

    public boolean isVisibleToUser() {
        // Both conditions must hold; for example, a resumed page that has been swiped away has a
        // false hint and returns false.
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public interface UserVisibleCallback {
        void setWaitingShowToUser(boolean waitingShowToUser);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }
}
