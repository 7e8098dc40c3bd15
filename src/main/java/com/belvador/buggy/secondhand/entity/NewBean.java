/*
 * One old/new filter option: a display name with its oldNewId.
 */
package com.belvador.buggy.secondhand.entity;

public class NewBean {
    public int oldNewId;
    public String name;
}
