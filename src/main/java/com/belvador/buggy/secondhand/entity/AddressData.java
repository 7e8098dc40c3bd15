/*
 * Response wrapper pairing a result code, message and error text with a single Address.
 */
package com.belvador.buggy.secondhand.entity;

public class AddressData {
    public int resultCode;
    public Address data;
    public String message;
    public String error;
}
