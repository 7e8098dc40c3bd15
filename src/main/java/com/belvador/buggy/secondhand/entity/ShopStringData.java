/*
 * Response wrapper with a String data payload and no error field.
 */
package com.belvador.buggy.secondhand.entity;

public class ShopStringData {
    public int resultCode;
    public String message;
    public String data;
}
