/*
 * One amount filter option: a display name with the amountId used to select it.
 */
package com.belvador.buggy.secondhand.entity;

public class AmountBean {
    public String name;
    public int amountId;
}
