package com.common.net.entity;

/** The server's answer: code 0 means success, msg the message, data the payload. */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;
}
