// Stand-in for SmartRefreshLayout 1.1's ClassicsFooter: a row with a spinner and "正在加载...", shown by
// SmartRefreshLayout while a load-more runs; setDrawableSize sets the spinner's size in dp.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Always shows a spinner and "正在加载..."; the library's footer also shows an arrow and pull,
 * release, done and no-more texts, changing with its state.
 */
public class ClassicsFooter extends LinearLayout {

    private final ProgressBar progress;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView title = new TextView(context);
        title.setText("正在加载...");
        title.setPadding((int) (10 * density), 0, 0, 0);
        addView(title);
    }

    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        progress.setLayoutParams(new LayoutParams(size, size));
        return this;
    }
}
