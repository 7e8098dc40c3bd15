/*
 * Plain record of one postal address with contact name and phone, owner user ID, status and
 * timestamps; postCode is declared as Object rather than String.
 */
package com.belvador.buggy.secondhand.entity;

public class Address {
    public String area;
    public String road;
    public String city;
    public String province;
    public int userId;
    public String addr;
    public Object postCode;
    public String phone;
    public String updateAt;
    public String name;
    public int id;
    public int status;
    public String createAt;
}
