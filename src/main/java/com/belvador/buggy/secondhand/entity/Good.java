/*
 * Full record of one listed second-hand good, carrying seller, location and counter fields
 * alongside the item itself. Most numeric values, such as price, freight and popularity, are kept
 * as Strings, and status starts at -1 until a value is assigned. AllGoodsFragment passes a whole
 * Good to the detail screen as a Serializable Intent extra under the key "good".
 */
package com.belvador.buggy.secondhand.entity;

import java.io.Serializable;

public class Good implements Serializable {
    public int id;
    public int userId;
    public String categoryId;
    public String category_name;
    public String title;
    public String descrption;
    public String price;
    public String oldPrice;
    public String sort;
    public String keyWord;
    public String hotContext;
    /**
     * Twelve fixed image slots are used instead of a list, so any slot without an image stays
     * null.
     */
    public String imgUrl1;
    public String imgUrl2;
    public String imgUrl3;
    public String imgUrl4;
    public String imgUrl5;
    public String imgUrl6;
    public String imgUrl7;
    public String imgUrl8;
    public String imgUrl9;
    public String imgUrl10;
    public String imgUrl11;
    public String imgUrl12;
    public int isNew;
    public String freight;
    public int status = -1;
    public String goodsNo;
    public String createAt;
    public String createUser;
    public String updateAt;
    public String updateUser;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String addr;
    public String road;
    public String cityId;
    public String userName;
    public int goodsId;
    public String popularity;
    public String reviewNum;
    public int collects;
    public String headImg;
    public String goodsLat;
    public String goodsLng;
    public String cityCode;
}
