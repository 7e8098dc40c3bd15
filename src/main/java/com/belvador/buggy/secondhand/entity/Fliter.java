/*
 * Filter option sets carried by ShopFliterData: categories, old/new choices as NewBean, and amount
 * options.
 */
package com.belvador.buggy.secondhand.entity;

import java.util.List;

public class Fliter {
    public List<CategoryBean> category;
    public List<NewBean> oldNew;
    public List<AmountBean> amount;
}
