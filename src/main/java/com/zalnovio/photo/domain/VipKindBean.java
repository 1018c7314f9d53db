/*
 * One membership option: name, description, fee, price id and a selection flag.
 */
package com.zalnovio.photo.domain;

public class VipKindBean {
    public String name, desc, fee, price_id;
    public boolean selected;
}
