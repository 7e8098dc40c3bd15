/*
 * Response wrapper with a result code and one Fliter holding the filter option lists.
 */
package com.belvador.buggy.secondhand.entity;

public class ShopFliterData {
    public int resultCode;
    public Fliter data;
}
