/*
 * Serializable record of one top-level channel in the channel list reply, with its child channels
 * and its product, media and author fields. The home fragment passes each one to a ChannelFragment
 * through a Bundle, uses name for tab titles, and reads childrens for publishing and paging;
 * ChildrensChannel is Serializable as well.
 */
package com.belvador.buggy.babybaike.entity;

import java.io.Serializable;
import java.util.List;

public class AllChannelData implements Serializable {
    public List<ChildrensChannel> childrens;
    public int channelId;
    public int praisePoint;
    public String createAt;
    public String updateAt;
    public int level;
    public String productName;
    public String image6;
    public String image5;
    public String image4;
    public int templateType;
    public String image3;
    public String name;
    public int createUser;
    public String context;
    public String image2;
    public String audioCoverUrl;
    public String image1;
    public String videoCoverUrl;
    public String headImg;
    public String h5Url;
    public String videoUrl;
    public String audioUrl;
    public int type;
    public int productId;
    public int browseNumber;
    public String nickName;
}
