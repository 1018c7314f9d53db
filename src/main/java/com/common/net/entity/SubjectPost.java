/*
 * Request entity that pairs a ProgressSubscriber with raw parameters. getParams turns each value
 * into text with String.valueOf, so 5 becomes "5" and null becomes "null".
 */
package com.common.net.entity;

import com.common.net.subscribers.ProgressSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class SubjectPost<T> extends BaseEntity<T> {
    private final ProgressSubscriber subscriber;
    private final Map<String, Object> params;

    public SubjectPost(ProgressSubscriber subscriber, Map<String, Object> params) {
        this.subscriber = subscriber;
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so callers can change it without touching the stored
        // params.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    @Override
    public Subscriber getSubscirber() {
        return subscriber;
    }
}
