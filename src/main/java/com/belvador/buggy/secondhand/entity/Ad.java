/*
 * Plain data record for one advertisement, delivered in a list by AdListData and Serializable for
 * Java serialization.
 */
package com.belvador.buggy.secondhand.entity;

import java.io.Serializable;

public class Ad implements Serializable {
    public String context;
    public String imgUrl;
    public String urlPath;
    public int sectionId;
    public String title;
    public int sort;
    public int status;
}
