/*
 * Builds server endpoint URLs: the base is the buggy.server system property with a slash appended,
 * or a fixed default host, and each endpoint adds a path to it.
 */
package com.belvador.buggy.babybaike.contants;

public class Url {
    /**
     * Every field here is computed once, at class initialization, so reassigning BASE_URL later
     * does not change the endpoint strings below.
     */
    public static String BASE_URL=System.getProperty("buggy.server") == null ? "https://service.example/" : System.getProperty("buggy.server") + "/";

    public static String GET_CHANNEL=BASE_URL+"product/findChannelList";
    public static String GET_PRODUCTLIST=BASE_URL+"product/findProductList";
    public static String ADDPRODUCT=BASE_URL+"product/addProduct";
    public static String DELETEPRODUCT=BASE_URL+"product/deleteProduct";
}
