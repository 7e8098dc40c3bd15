/*
 * Response wrapper holding a result code, message, error text and one ShopDetail.
 */
package com.belvador.buggy.secondhand.entity;

public class ShopData {
    public int resultCode;
    public ShopDetail data;
    public String message;
    public String error;
}
