package com.branotro.command.ui.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.branotro.command.ui.model.FragmentVisibleModel;

/**
 * Passes the fragment's visibility events to a FragmentVisibleModel: activity creation, pause,
 * resume, user-visible hints and the waiting-to-show flag. The visibility queries read the model's
 * state. Subclasses override onVisibleToUserChanged to react to changes.
 */
public class VisibleAwareFragment extends BaseFragment implements FragmentVisibleModel.UserVisibleCallback {

    private FragmentVisibleModel visibleModel = new FragmentVisibleModel(this, this);

    /** 由FragmentVisibleModel调用 */
    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Gives the model a way to reach the framework's hint setter directly.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean isVisibleToUser() {
        return visibleModel.isVisibleToUser();
    }

    @Override
    public boolean isWaitingShowToUser() {
        return visibleModel.isWaitingShowToUser();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // 子类可重写此方法
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibleModel.activityCreated();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPause() {
        super.onPause();
        visibleModel.pause();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onResume() {
        super.onResume();
        visibleModel.resume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework hint is updated before the model is told about it.
        super.setUserVisibleHint(isVisibleToUser);
        visibleModel.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        // Only the model stores this flag, so the fragment keeps no copy of its own.
        visibleModel.setWaitingShowToUser(waitingShowToUser);
    }

}
