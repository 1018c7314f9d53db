/*
 * Holds the view a presenter drives, set once by the constructor.
 */
package com.common.mvpbase;

public class BasePresenter<V extends BaseView> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }
}
