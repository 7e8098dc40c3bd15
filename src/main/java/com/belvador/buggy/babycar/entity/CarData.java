/*
 * Flat record with snake_case and camelCase fields side by side. amount is kept as a String while
 * cur_cost is a double, so callers must parse amount themselves before doing arithmetic.
 */
package com.belvador.buggy.babycar.entity;

public class CarData {

    public String user_name;
    public String identity_up_img;
    public String identity_down_img;
    public String cart_no;
    public int id;
    public String create_time;
    public int user_id;
    public String deal_time;
    public String name;
    public String amount;
    public String start_time;
    public int status;
    public int cur_time;
    public int total_time;
    public int cur_num;
    public int refund_type;
    public int index;


    public double currLatitude;
    public double currLongitude;
    public int cartId;
    public double cur_cost;


}
