/*
 * Holds a list of CarData records as data; unlike the single-value holders, it has no User field.
 */
package com.belvador.buggy.babycar.entity;

import java.util.List;

public class BaseDataList {
    /**
     * data : []
     * message : SUCCESS
     * resultCode : 1
     * error :
     */

    public List<CarData> data;
    public String message;
    public int resultCode;
    public String error;


}
