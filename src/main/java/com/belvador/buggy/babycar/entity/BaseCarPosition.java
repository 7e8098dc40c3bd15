/*
 * Plain field holder for a result that carries car positions in data and a list of DpsBean records
 * in info, plus message, result code and error text.
 */
package com.belvador.buggy.babycar.entity;

import java.util.List;

public class BaseCarPosition {

    public String message;
    public int resultCode;
    public String error;
    public List<CarPosition> data;
    public List<DpsBean> info;

    public static class DpsBean {

        public int id;
        public int locationId;
        public String addr;
        public int radius;
        public double lnt;
        public double lat;
        public String createAt;
        public String updateAt;

    }
}
