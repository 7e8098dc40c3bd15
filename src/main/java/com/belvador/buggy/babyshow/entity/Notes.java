/*
 * Plain holder for one note in NotesListData: author, text, up to six image and two video URLs,
 * counters, flags and type.
 */
package com.belvador.buggy.babyshow.entity;

public class Notes {
    public String headImg; //头像
    public String context;
    public String imgUrl1;
    public String imgUrl2;
    public String imgUrl3;
    public String imgUrl4;
    public String imgUrl5;
    public String imgUrl6;
    public String popularity;
    public String signContent; //标签
    public String userName; //名字
    public String userId;
    public int isColl;
    public int isPopu;
    public int id;
    public String videoUrl1;
    public String videoUrl2;
    public int type;
    public String createAt;
    public String name;
    public int status;
    public int viewCount; //浏览量

    /**
     * The fields from here to the end start with fixed defaults instead of zero.
     */
    public double step = 1.3;
    public double praisePicStep = 7.5;
    public double praiseVideoStep = 9.5;
    public double stepVideo = 1.9;
    /**
     * Separate field from viewCount above, starting at 0.
     */
    public int view_count = 0;
    public int reportId; //举报的类型
    public int day = 1;
}
