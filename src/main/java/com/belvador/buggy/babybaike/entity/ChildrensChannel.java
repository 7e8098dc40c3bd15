/*
 * Serializable child channel; the home fragment reads the first child's templateType, isPublish,
 * channelId, publishName and productTotalCount.
 */
package com.belvador.buggy.babybaike.entity;

import java.io.Serializable;

public class ChildrensChannel implements Serializable {
    public int channelId;
    public int level;
    public String publishName;
    public String name;
    public int memory;
    public int productTotalCount;
    public int productSort;
    public int templateType;
    public int isPublish;
}
