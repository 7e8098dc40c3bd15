/*
 * Account record with nickname, avatar, login time, payment account and the sells and selldown
 * counters. Its fields use snake_case names, unlike the other records, and it is Serializable.
 */
package com.belvador.buggy.secondhand.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public int user_id;
    public int selldown;
    public int type;
    public String nick_name;
    public String login_time;
    public String password;
    public String host_id;
    public int sells;
    public String uid;
    public String extra_two_id;
    public String extra_one_id;
    public String pay_account;
    public String head_img;
}
