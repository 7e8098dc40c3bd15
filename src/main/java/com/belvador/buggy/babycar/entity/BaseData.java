/*
 * Result holder whose data is a single string, plus status fields and a User.
 */
package com.belvador.buggy.babycar.entity;

public class BaseData {

    public String data;
    public String message;
    public int resultCode;
    public String error;
    public User user;

}
