/*
 * One order row, with every field kept as text, price and time included.
 */
package com.zalnovio.photo.domain;

public class OrderListBean {
    public static class Item {
        // status "1": unpaid
        public String id, status, allprice, photo_url, design_id, order_num, create_time;
    }
}
