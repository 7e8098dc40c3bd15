/*
 * Response wrapper whose data is an int rather than an object or String.
 */
package com.belvador.buggy.secondhand.entity;

public class ShopPublishData {
    public int resultCode;
    public String message;
    public int data;
    public String error;

}
