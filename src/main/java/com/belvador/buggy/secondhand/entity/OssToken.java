/*
 * Holds an access key ID and secret, a security token, an expiration and a status code, all as
 * Strings.
 */
package com.belvador.buggy.secondhand.entity;

public class OssToken {
    public String accessKeyId;
    public String securityToken;
    public String expiration;
    public String statusCode;
    public String accessKeySecret;
}
