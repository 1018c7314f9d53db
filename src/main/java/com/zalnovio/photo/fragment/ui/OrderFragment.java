/*
 * Shows the order tab by inflating a fixed layout, with no data loading, presenter or progress
 * handling. Every BaseFragment callback is left empty.
 */
package com.zalnovio.photo.fragment.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvpbase.BaseFragment;
import com.zalnovio.photo.R;

public class OrderFragment extends BaseFragment {


    @Override
    protected void lazyload() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order,null);
        return view;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void errorMsg(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled here.
        return false;
    }
}
