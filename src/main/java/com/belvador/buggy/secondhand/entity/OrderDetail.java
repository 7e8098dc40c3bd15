/*
 * Flat record of one order: order and refund numbers, status and refund flag, money fields kept as
 * Strings, shipping details and timestamps; Serializable for Java serialization. Buyer and seller
 * each have name, image and ID fields, but buyerId is a String while sellerId is an int, and both
 * id and orderId are present.
 */
package com.belvador.buggy.secondhand.entity;

import java.io.Serializable;

public class OrderDetail implements Serializable {
    public String orderNo;
    public int status;
    public String imgUrl1;
    public String phone;
    public String goodsImgUrl;
    public String shippingName;
    public String paymentType;
    public String endAt;
    public String createAt;
    public String price;
    public int amount;
    public String id;
    public String buyerName;
    public int createUser;
    public String imgUrl;
    public String sellerName;
    public String refundNo;
    public String consignAt;
    public String reason;
    public String payment;
    public int isRefund;
    public String totalFee;
    public String postFee;
    public String addr;
    public String buyerId;
    public String paymentAt;
    public String closeAt;
    public String updateAt;
    public String orderId;
    public String buyerImg;
    public String shippingCode;
    public String imgUrl2;
    public String description;
    public String sellerImg;
    public String name;
    public int sellerId;
    public String imgUrl3;
}
