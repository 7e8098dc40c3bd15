/*
 * Holds the server endpoint URLs for the baby-show feature, each built as the shared base address
 * plus one endpoint path.
 */
package com.belvador.buggy.babyshow.contants;

public class Url {
    /**
     * Uses the buggy.server system property as host when set, appending /babyshow/, otherwise the
     * built-in default; the endpoint fields below are concatenated once at class load, so
     * reassigning BASE_URL later does not change them.
     */
    public static String BASE_URL = System.getProperty("buggy.server") == null ? "https://app-backend.example/babyshow/" : System.getProperty("buggy.server") + "/babyshow/";
    public static String PUBLISH_NOTE = BASE_URL + "addCardInfo";
    public static String GET_NOTELIST = BASE_URL + "cardPageList";
    public static String GET_THEME_AGE = BASE_URL + "ageTitleEmnu";
    public static String GET_COLLECT_NOTE = BASE_URL + "userCollectCardPageList";
    /**
     * Resolves to the same address as CANCLE_COLLECT below.
     */
    public static String CANCLE_COLLECT_BABYSHOW = BASE_URL + "deleteCardCollect";
    public static String GET_MYPUBLISH_NOTE = BASE_URL + "userCardPageList";
    public static String GET_REPORTEMNU = BASE_URL + "getReportEmnu";
    public static String REPORT = BASE_URL + "addReport";
    public static String ADD_PRAISE = BASE_URL + "addCardFollow";
    public static String CANCLE_PRAISE = BASE_URL + "deleteCardFollow";
    public static String ADD_COLLECT = BASE_URL + "addCardCollect";
    public static String CANCLE_COLLECT = BASE_URL + "deleteCardCollect";
    public static String DELETE_NOTE = BASE_URL + "deleteById";


}
