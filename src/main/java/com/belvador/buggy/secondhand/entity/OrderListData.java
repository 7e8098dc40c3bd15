/*
 * Response wrapper holding a result code, message, error text and a list of OrderDetail.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class OrderListData {
    public int resultCode;
    public List<OrderDetail> data;
    public String message;
    public String error;
}
