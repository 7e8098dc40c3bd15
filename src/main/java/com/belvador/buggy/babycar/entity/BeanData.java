/*
 * Result holder that LocationService parses each position-upload response into. The top level
 * carries status, message, result code, error text and the info string. data nests one DataBean
 * holding every detail field. Only DataBean is Serializable; the outer BeanData is not, so only
 * the nested part can go through Java serialization.
 */
package com.belvador.buggy.babycar.entity;

import java.io.Serializable;

public class BeanData {


    public int status;
    public DataBean data;
    //租车/还车数据
    public String info;
    public String message;
    public int resultCode;
    public String error;


    /**
     * Implements Serializable, so a DataBean can be written with Java serialization on its own,
     * for example as an extra. Every field is a public primitive or String except startTimeX, so
     * copies keep their values.
     */
    public static class DataBean implements Serializable {


        public double locationPrice;
        public double fee;
        public int buggyID;
        public int user_id;
        public int user_type;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String packageValue;
        public String timeStamp;
        public double cosh;
        public String param_value;
        public String appId;
        public String token;
        public String sign;
        public String signContent;
        public int cartId;
        public String cartNo;
        public int lastCartId;
        public String lastCarNum;
        public int costType;//验车是否播放音频
        public int maxTime;//租车最大时长
        public int timeSpan;//托管时间
        /**
         * Declared as Object, so whatever JSON type the server sends here, whether number, string
         * or null, binds without a type error; readers must check the runtime type before use.
         */
        public Object startTimeX;//托管当前时间
        public int offset;
        public String passWordMajor;
        public String passWordBackUp;
        public String newPwd;
        public int isUnusualOrder;
        public int unusualOrderType;
        public String uuid;
        public String cartNum;

        public int spaceRadius; //可以租车的有效距离
        public int status;
        public int isModifyPwd;//租车密码是否修改
        public double total_cost; //租车或者还车预计费用
        public String startTime;//租车开始时间
        public String macAddress;
        public double cur_cost;//已产生使用费用


        public int time;

        public double costVar;


        public double centerLng;
        public double centerlat;
        public double cheap;
        public double lat;
        public double lng;
    }
}
