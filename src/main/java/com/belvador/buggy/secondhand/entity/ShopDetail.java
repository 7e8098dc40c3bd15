/*
 * Detail record of one good with typed values: prices and coordinates are doubles, timestamps are
 * longs and counts are ints, unlike the String fields of Good. It carries thirteen image slots,
 * imgUrl plus imgUrl1 to imgUrl12, and two related lists: goodsList of Good and babyList of Notes
 * from the babyshow package.
 */
package com.belvador.buggy.secondhand.entity;

import com.belvador.buggy.babyshow.entity.Notes;

import java.util.List;

public class ShopDetail {
    public int goodsId;
    public int categoryId;
    public int reviewNum;
    public String title;
    public double price;
    public double oldPrice;
    public int isNew;
    public double freight;
    public int popularity;
    public int createUser;
    public long createAt;
    public long updateAt;
    public int status;
    public String province;
    public double goodsLng;
    public String keyWord;
    public String area;
    public String descrption;
    public double goodsLat;
    public String city;
    public String addr;
    public String categoryName;
    public String imgUrl10;
    public String imgUrl12;
    public String imgUrl5;
    public String imgUrl;
    public String imgUrl11;
    public String imgUrl6;
    public int collects;
    public String imgUrl1;
    public String imgUrl2;
    public String imgUrl9;
    public String imgUrl8;
    public String imgUrl3;
    public String imgUrl7;
    public String imgUrl4;
    public List<Good> goodsList;
    public List<Notes> babyList;
}
