/*
 * Builds a popup filter panel with three single-choice tag groups, for condition, price range and
 * category, filled from the three string lists passed to the constructor. Tapping a tag stores its
 * index plus one in a public field, so -1 means nothing is chosen and choices are 1-based. The
 * confirm button hands the three values to the registered FilterListener and dismisses the popup.
 * The reset button redraws the groups and sets all three values back to -1. The host activity is
 * dimmed when the popup is built and restored when it is dismissed.
 */
package com.belvador.buggy.secondhand.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.FlowLayout;
import com.belvador.buggy.secondhand.view.TagAdapter;
import com.belvador.buggy.secondhand.view.TagFlowLayout;

import java.util.List;

/**
 * 商品筛选PopuWindow
 */
public class FlowPopWindow extends PopupWindow {
    private final List<String> prices;
    private final List<String> products;
    private final List<String> oldNews;
    private final Activity context;
    private TagFlowLayout fl_degree;
    private TagFlowLayout fl_price_range;
    private TagFlowLayout fl_product_category;

    private Button bt_sure;
    private Button bt_reset;
    /**
     * Each of these three fields holds -1 until a tag in its group is tapped, then holds the
     * tapped tag's index plus one; the values persist across reset only if reset is not pressed.
     */
    public int oldNewPosition = -1;
    public int pricesPosition = -1;
    public int fliterPosition = -1;

    public FlowPopWindow(Activity context, List<String> prices, List<String> products, List<String> oldNews) {
        this.context = context;
        this.prices = prices;
        this.products = products;
        this.oldNews = oldNews;
        // initPop must run first, because it looks up bt_reset and bt_sure; without it setListener
        // would throw a NullPointerException.
        initPop();
        setListener();
    }

    private void setListener() {
        //重置
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws each group from its adapter; that does not touch the stored positions,
                // so they are cleared separately below.
                fl_degree.getAdapter().notifyDataChanged();
                fl_price_range.getAdapter().notifyDataChanged();
                fl_product_category.getAdapter().notifyDataChanged();
                oldNewPosition = -1;
                pricesPosition = -1;
                fliterPosition = -1;
            }
        });
        //确定
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, confirm only dismisses and the chosen positions go
                // nowhere.
                if (listener != null) {
                    listener.filter(oldNewPosition, pricesPosition, fliterPosition);
                }

                dismiss();
            }
        });
    }

    private void initPop() {
        View popView = View.inflate(context, R.layout.activity_filter, null);
        setContentView(popView);
        // The popup fills the screen width and two thirds of its height; for example, a
        // 1920-pixel-tall screen gives (int)(1920 / 1.5) = 1280.
        DisplayMetrics dm = YWChannel.getResources().getDisplayMetrics();
        int heigth = dm.heightPixels;
        int width = dm.widthPixels;
        setWidth(width);
        setHeight((int) (heigth / 1.5));
        // Focusable plus outside-touchable with a non-null background lets the back key and taps
        // outside the popup dismiss it.
        setFocusable(true);

        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        // Dimming happens at construction, not when the popup is shown; only the dismiss listener
        // below sets the alpha back to 1.
        setBackgroundAlpha(context, 0.5f);//设置背景透明度
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);//设置背景透明度
            }
        });
        fl_degree = (TagFlowLayout) popView.findViewById(R.id.fl_degree);
        fl_price_range = (TagFlowLayout) popView.findViewById(R.id.fl_price_range);
        fl_product_category = (TagFlowLayout) popView.findViewById(R.id.fl_product_category);
        //确定按钮和重置按钮
        bt_sure = (Button) popView.findViewById(R.id.bt_sure);
        bt_reset = (Button) popView.findViewById(R.id.bt_reset);
        // Each label list goes to its own group, and its taps write to the matching position
        // field.
        initoldNewDatas(oldNews, fl_degree);
        iniPricesDatas(prices, fl_price_range);
        initFliterDatas(products, fl_product_category);
    }


    /**
     * 新旧程度
     */
    private void initoldNewDatas(List<String> list, final TagFlowLayout fl) {
        // The array is sized exactly to the list; an empty list yields no tags, and a null list
        // throws a NullPointerException here.
        int size = list.size();
        String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        //限定只能选一个
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            // Returning false for every item means no tag starts out preselected.
            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the first tag (position 0) stores 1, and tapping the third stores 3.
                oldNewPosition = position + 1;
                return true;
            }
        });
    }

    /**
     * 设置价格区间
     */
    private void iniPricesDatas(List<String> list, final TagFlowLayout fl) {
        int size = list.size();
        String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        //限定只能选一个
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same 1-based scheme as the condition group; the first price range is stored as
                // 1.
                pricesPosition = position + 1;
                return true;
            }
        });
    }

    /**
     * 设置筛选条件
     */
    private void initFliterDatas(List<String> list, final TagFlowLayout fl) {
        int size = list.size();
        String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        //限定只能选一个
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same 1-based scheme; the first category is stored as 1.
                fliterPosition = position + 1;
                return true;
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(Context context, float bgAlpha) {
        // The Context is cast to Activity, so a non-Activity context would throw a
        // ClassCastException. An alpha of 0.5 dims the whole activity window, and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Stays null until setFilterListener is called, in which case confirm skips the callback.
     */
    private FilterListener listener;

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Each argument is a 1-based tag position, or -1 when nothing in that group was chosen.
     */
    public interface FilterListener {
        public void filter(int oldNewPosition, int pricesPosition, int fliterPosition);
    }
}
