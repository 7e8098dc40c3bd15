/*
 * Response wrapper with a result code and one OssToken; it has no message or error fields.
 */
package com.belvador.buggy.secondhand.entity;

public class OssTokenData {
    public OssToken data;
    public int resultCode;
}
