/*
 * Bill record whose fields are private behind plain getters and setters. It holds a state code, a
 * price, the date as text and a channel code.
 */
package com.belvador.buggy.babycar.entity;

public class BillEntity {
    //0:还车未支付；1：租车未完成 ;2：已缴费未申请退款 ; 3:申请退款未退款；4：已完成退款 5:已完成退款
    private int billState;               //账单状态
    /**
     * With the unit above, a value of 2990 means 29.90 in the main currency unit.
     */
    private int billPrice;               //订单价格单位（分）
    private String billDate;           //账单时间(2018-01-26 10:48:47)
    private int billChannel;             //押金类型 1 正常，2：低分

    public int getBillState() {
        return billState;
    }

    /**
     * No range check is made, so any int is stored, not only the state codes listed above.
     */
    public void setBillState(int billState) {
        this.billState = billState;
    }

    public int getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(int billPrice) {
        this.billPrice = billPrice;
    }

    public String getBillDate() {
        return billDate;
    }

    /**
     * Stored as text exactly as given; nothing here parses or validates the date.
     */
    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public int getBillChannel() {
        return billChannel;
    }

    public void setBillChannel(int billChannel) {
        this.billChannel = billChannel;
    }
}
