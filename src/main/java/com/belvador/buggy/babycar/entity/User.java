/*
 * User record; id is an int, while user_id is kept as a string.
 */
package com.belvador.buggy.babycar.entity;

public class User {

    public int id;
    public String user_id;
    public String pass_word;
    public int type;
    public int status;

}
