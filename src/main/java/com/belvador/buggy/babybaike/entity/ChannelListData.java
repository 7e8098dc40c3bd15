/*
 * Reply wrapper; the home fragment treats resultCode 1000 as success and reads data.
 */
package com.belvador.buggy.babybaike.entity;

import java.util.List;

public class ChannelListData {
    public int resultCode;
    public List<AllChannelData> data;
}
