/*
 * Base for the app's fragments. onCreateView stores the activity as mContext, calls initPresenter
 * and then returns the view from initView, so subclasses can use their presenter while building
 * views. lazyload waits until the fragment is resumed or shown while not hidden. It runs at most
 * once per instance, guarded by the loaded flag.
 */
package com.common.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View view;
    protected Context mContext;
    /**
     * Never reset. When the same instance's view is created again, for example after it was
     * replaced and added back, lazyload does not run again.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity is read here, after the fragment is attached, so mContext is the hosting
        // activity.
        mContext = getActivity();
        initPresenter();
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyloadOnce();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is called on both show and hide. The isHidden check inside lazyloadOnce keeps a
        // hide from starting the load.
        lazyloadOnce();
    }

    // lazyload runs once, the first time the fragment is resumed or shown while not hidden
    private void lazyloadOnce() {
        if (!loaded && !isHidden()) {
            loaded = true;
            lazyload();
        }
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void lazyload();

    public abstract void initPresenter();

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void errorMsg(String msg);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
