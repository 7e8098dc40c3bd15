/*
 * Holds an access key pair, a security token and an expiration, every field a string.
 */
package com.belvador.buggy.babycar.entity;

public class OssToken {
    public String statusCode;
    public String accessKeySecret;
    public String accessKeyId;
    public String securityToken;
    public String expiration;
}
