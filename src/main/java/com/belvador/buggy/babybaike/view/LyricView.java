package com.belvador.buggy.babybaike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lyric area of the player screen (lrcview2). Nothing loads lyrics into it, so it only holds
 * its place in the layout.
 */
public class LyricView extends View {

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
