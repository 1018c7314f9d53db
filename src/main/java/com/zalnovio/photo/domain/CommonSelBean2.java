/*
 * Three labels paired with a selection flag; the constructor sets the labels and leaves the flag
 * false.
 */
package com.zalnovio.photo.domain;

public class CommonSelBean2 {
    public String name, name1, name2;
    public boolean isSel;

    public CommonSelBean2(String name, String name1, String name2) {
        this.name = name;
        this.name1 = name1;
        this.name2 = name2;
    }
}
