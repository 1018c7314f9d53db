/*
 * RxJava subscriber that forwards request events to an HttpOnNextListener and manages an optional
 * LoadingDialog. The dialog exists only when showProgress is set. It is shown in onStart and
 * dismissed before the listener hears of an error or completion. Errors reach onFail as a string:
 * the exception's message, or its toString when the message is null.
 */
package com.common.net.subscribers;

import android.content.Context;

import com.common.net.listener.HttpOnNextListener;
import com.common.net.mywidget.LoadingDialog;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {
    private final HttpOnNextListener listener;
    private LoadingDialog dialog;

    public ProgressSubscriber(HttpOnNextListener listener, Context context, boolean showProgress, boolean cancelable, String loadingText) {
        this.listener = listener;
        if (showProgress) {
            dialog = new LoadingDialog(context, loadingText);
            dialog.setCancelable(cancelable);
        }
    }

    @Override
    public void onStart() {
        listener.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        listener.onFail(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onCompleted() {
        hideDialog();
        listener.onComplete();
    }

    /**
     * The checks skip dismiss when the dialog was never created or is no longer showing.
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
