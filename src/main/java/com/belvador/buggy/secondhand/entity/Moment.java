/*
 * One review on a good, with author, avatar, time and text, plus a list of Comment replies under
 * it.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class Moment {
    public String reviewContext;
    public String headImg;
    public String time;
    public String userName;
    public int goodsId;
    public int reviewsId;
    public String createAt;
    public List<Comment> list;
}
