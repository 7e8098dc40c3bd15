/*
 * One goods category, an id and a name, listed in Fliter; Serializable for Java serialization.
 */
package com.belvador.buggy.secondhand.entity;

import java.io.Serializable;

public class CategoryBean implements Serializable {
    public int id;
    public String category_name;
}
