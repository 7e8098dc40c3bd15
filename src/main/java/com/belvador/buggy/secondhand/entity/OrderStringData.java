/*
 * Response wrapper whose data payload is a plain String rather than an object.
 */
package com.belvador.buggy.secondhand.entity;

public class OrderStringData {
    public int resultCode;
    public String message;
    public String data;
    public String error;
}
