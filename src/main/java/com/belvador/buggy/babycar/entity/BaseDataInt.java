/*
 * Variant that holds an int data value with the usual status fields and a User.
 */
package com.belvador.buggy.babycar.entity;

public class BaseDataInt {

    public int data;
    public String message;
    public int resultCode;
    public String error;
    public User user;



}
