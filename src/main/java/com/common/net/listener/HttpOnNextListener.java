package com.common.net.listener;

public interface HttpOnNextListener {
    void onStart();

    void onNext(Object o);

    /** Gets the error message (a String). */
    void onFail(Object e);

    void onComplete();
}
