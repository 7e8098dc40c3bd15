/*
 * Plain holder for six image slots, each with an imgUrl field and an image field of matching
 * index.
 */
package com.belvador.buggy.babyshow.entity;

public class ImageName {
    public String imgUrl1;
    public String imgUrl2;
    public String imgUrl3;
    public String imgUrl4;
    public String imgUrl5;
    public String imgUrl6;

    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String image5;
    public String image6;
}
