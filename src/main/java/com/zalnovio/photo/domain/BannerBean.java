/*
 * Wraps one banner item whose only field is its image string.
 */
package com.zalnovio.photo.domain;

public class BannerBean {
    public static class BannerItem {
        public String img;
    }
}
