/*
 * Same status fields as the other holders plus a User, but here data is a double.
 */
package com.belvador.buggy.babycar.entity;

public class BaseDataDouble {

    /**
     * data : 299.0
     * message : SUCCESS
     * resultCode : 1
     * error :
     */

    public double data;
    public String message;
    public int resultCode;
    public String error;
    public User user;



}
