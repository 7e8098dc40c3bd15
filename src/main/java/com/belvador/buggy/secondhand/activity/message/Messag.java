/*
 * Plain holder of public fields for one message entry, with no behaviour of its own.
 */
package com.belvador.buggy.secondhand.activity.message;

public class Messag {

    public String nickName;
    public String content;
    public String headImg;
    public int messageType;
    public String createAt;
    public int userId;
    public String paramValue;
    public int status;


}
