package com.belvador.buggy.babybaike.entity;

import java.io.Serializable;

/**
 * One track of the audio play list: its stream uri, title, cover and duration in ms (set by
 * PlayService once the stream is prepared).
 */
public class Onlinemusic implements Serializable {
    private String uri;
    private String title;
    private String coverUri;
    private long duration;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
