package com.common.net.entity;

import java.io.File;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseEntity<T> implements Func1<HttpResult<Object>, T> {

    public abstract Map<String, String> getParams();

    public abstract Subscriber getSubscirber();

    public File getFile() {
        return null;
    }

    // A non-zero code fails the request with the server's message; otherwise data goes to onNext.
    @Override
    @SuppressWarnings("unchecked")
    public T call(HttpResult<Object> result) {
        if (result.code != 0) {
            throw new RuntimeException(result.msg);
        }
        return (T) result.data;
    }
}
