/*
 * Immutable carrier for one string message, set once at construction.
 */
package com.common.event;

public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
