/*
 * Plain holder for two video URLs, matching Notes' video fields.
 */
package com.belvador.buggy.babyshow.entity;

public class VideoName {
    public String videoUrl1;
    public String videoUrl2;

}
