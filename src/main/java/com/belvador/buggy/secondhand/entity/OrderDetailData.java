/*
 * Response wrapper holding a result code, message, error text and one OrderDetail.
 */
package com.belvador.buggy.secondhand.entity;

public class OrderDetailData {
    public int resultCode;
    public OrderDetail data;
    public String message;
    public String error;
}
