/*
 * Minimal identity pair, a long ID and a name, both set by the constructor.
 */
package com.belvador.buggy.secondhand.entity;

public class User {
    public String mName;
    public long mId;

    public User(long id, String name) {
        mId = id;
        mName = name;
    }
}
