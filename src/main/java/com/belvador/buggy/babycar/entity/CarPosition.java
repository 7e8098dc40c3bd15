/*
 * Position report for one cart, with coordinates as doubles and electricity and status as ints.
 */
package com.belvador.buggy.babycar.entity;

public class CarPosition {

    /**
     * id : 10000000027000000
     * locationId : 1
     * cartNum : 10000000027
     * cartId : 27
     * currLongitude : 120.000107
     * currLatitude : 30.000322
     * currAltitude : 24
     * electricity : 29
     * status : 2
     * createDate : 1530663273000
     * modifyDate : 1530663329000
     * geoHash : 10000000027000000
     */

    public String id;
    public int locationId;
    public int cartId;
    public double currLongitude;
    public double currLatitude;
    /**
     * Declared as Object, so any JSON type binds here.
     */
    public Object currAltitude;
    public int electricity;
    public int status;
    public String createDate;
    public String modifyDate;
    public String geoHash;


}
