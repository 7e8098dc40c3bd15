/*
 * Response wrapper carrying a result code, message, error text and a list of Ad entries.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class AdListData {
    public int resultCode;
    public List<Ad> data;
    public String message;
    public String error;
}
