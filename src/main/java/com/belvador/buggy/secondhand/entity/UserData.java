/*
 * Response wrapper holding a result code, message, error text and one UserInfo.
 */
package com.belvador.buggy.secondhand.entity;

public class UserData {
    public int resultCode;
    public String message;
    public UserInfo data;
    public String error;
}
