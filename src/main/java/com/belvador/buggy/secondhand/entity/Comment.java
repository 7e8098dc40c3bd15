/*
 * Reply record linking commentator and receiver User objects with reply text; the constructor
 * fills those three fields and leaves userName null.
 */
package com.belvador.buggy.secondhand.entity;

public class Comment {
    public String userName;
    public String replyContext;
    public User mCommentator;   // 评论人
    public User mReceiver;      // 接收人

    public Comment(User mCommentator, String mContent, User mReceiver) {
        this.mCommentator = mCommentator;
        this.replyContext = mContent;
        this.mReceiver = mReceiver;
    }
}
