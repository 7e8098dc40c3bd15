// Stand-in for SmartRefreshLayout 1.1's ClassicsHeader: a row with a spinner and "正在刷新...", shown by
// SmartRefreshLayout while a refresh runs; with setEnableLastTime(true) it also shows when the last
// refresh finished.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Always shows a spinner and "正在刷新..."; the library's header also shows an arrow and pull, release
 * and done texts, changing with its state.
 */
public class ClassicsHeader extends LinearLayout {

    private final TextView lastTimeText;
    /**
     * Stays false until setEnableLastTime(true), whereas the library's header shows the last
     * refresh time by default.
     */
    private boolean enableLastTime;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        addView(new ProgressBar(context), new LayoutParams((int) (20 * density), (int) (20 * density)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        TextView title = new TextView(context);
        title.setText("正在刷新...");
        texts.addView(title);
        lastTimeText = new TextView(context);
        lastTimeText.setVisibility(GONE);
        texts.addView(lastTimeText);
        addView(texts);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        showLastTime();
        return this;
    }

    /** Called by SmartRefreshLayout when a refresh finishes. */
    public void onFinish() {
        lastTime = new Date();
        showLastTime();
    }

    private void showLastTime() {
        if (enableLastTime && lastTime != null) {
            lastTimeText.setText("上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(lastTime));
            lastTimeText.setVisibility(VISIBLE);
        } else {
            lastTimeText.setVisibility(GONE);
        }
    }
}
