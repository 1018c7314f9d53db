/*
 * Callbacks a presenter uses to show and hide loading progress.
 */
package com.common.mvpbase;

public interface BaseView {
    void showProgress();

    void hideProgress();
}
