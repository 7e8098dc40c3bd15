/*
 * Version and configuration result whose nested DataBean carries version strings, download links,
 * storage settings, a city id and an OssToken.
 */
package com.belvador.buggy.babycar.entity;

public class Version {


    public DataBean data;
    public int resultCode;
    public String error;

    public static class DataBean {


        public String flag;
        public String imgUrl;
        public String endPoint;
        public String bucketName;
        /**
         * The field initializer supplies this value whenever nothing else assigns the field.
         */
        public String cdnURL = "https://cdn.example/";
        public String androidVersion;
        public String iosVersion;
        public String androidURL;
        public String iosUrl;
        public int cityId;
        public String reportInterval;
        public String update_flag;
        public String advertiseUpdateTime;
        public OssToken token;
    }

}
