/*
 * An article record whose fields, counts and times included, are all strings.
 */
package com.zalnovio.photo.domain;

public class QuestionBean {
    public String article_id, title, pubtime, clicknum, keywords, bigimg, content;
}
