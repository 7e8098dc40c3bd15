/*
 * Wraps one user's coupon counts per type in data, next to a result code; each count is an int.
 */
package com.belvador.buggy.babycar.entity;

public class Coupon {


    public MyCoupon data;
    public int resultCode;

    public static class MyCoupon{
        public int user_id;
        public int num_type_one;//押金（按期为租车）的优惠券数量
        public int num_type_two;//买金（按时租车）的优惠券数量
        public int num_type_three;//充值的优惠券数量
        public int num_type_four;//参与活动的优惠券数量

    }

}
