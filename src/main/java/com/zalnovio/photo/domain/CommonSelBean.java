/*
 * A name paired with a selection flag that starts false.
 */
package com.zalnovio.photo.domain;

public class CommonSelBean {
    public String name;
    public boolean isSel;

    public CommonSelBean(String name) {
        this.name = name;
    }
}
