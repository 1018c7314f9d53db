/*
 * Poster template item; BillFragment parses its list into these and prefixes the url with
 * "https:".
 */
package com.zalnovio.photo.domain;

public class HbBean {
    public static class PddRpBeanItem {
        public String designTemplateImageUrl;
    }
}
