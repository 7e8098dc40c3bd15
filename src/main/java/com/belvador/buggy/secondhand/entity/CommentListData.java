/*
 * Response wrapper whose data is a list of Moment records, each holding its own Comment replies.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class CommentListData {
    public int resultCode;
    public String message;
    public String error;
    public List<Moment> data;
}
