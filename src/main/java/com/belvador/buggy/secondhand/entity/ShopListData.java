/*
 * Response wrapper for the goods list; AllGoodsFragment appends its data to the shown list when
 * resultCode is 1000.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class ShopListData {
    public int resultCode;
    public String message;
    public String error;
    public List<Good> data;
}
