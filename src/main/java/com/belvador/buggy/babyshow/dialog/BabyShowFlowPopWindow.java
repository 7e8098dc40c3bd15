/*
 * Shows a popup in which the user picks at most one sex, one age and one theme tag; each tap
 * stores that tag's position as a string, and the confirm button hands the three strings to a
 * FilterListener and closes the popup. Reset clears the stored choices and redraws the tag groups.
 * While it exists the host Activity's window is dimmed, and dismissing restores full opacity, so
 * the context must be an Activity.
 */
package com.belvador.buggy.babyshow.dialog;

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

import java.util.ArrayList;
import java.util.List;

public class BabyShowFlowPopWindow extends PopupWindow{
    private final Activity context;
    private TagFlowLayout fl_sex;
    private TagFlowLayout fl_age;
    private TagFlowLayout fl_theme;
    private Button bt_sure;
    private Button bt_reset;
    /**
     * Each id is the tapped tag's position as text, with "" meaning nothing chosen; tapping the
     * second sex tag gives sexId "1".
     */
    public String sexId = "";
    public String ageId = "";
    public String themeId = "";
    private final List<String> ages;
    private final List<String> themes;
    /**
     * Optional; when unset, confirming only dismisses.
     */
    private FilterListener listener;

    /**
     * The order of ages and themes fixes the ids reported, since ids are list positions. initPop
     * must run before setListener, which uses buttons that initPop looks up.
     */
    public BabyShowFlowPopWindow(Activity context, List<String> ages, List<String> themes) {
        this.context = context;
        this.ages = ages;
        this.themes = themes;
        initPop();
        setListener();
    }

    private void setListener() {
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws each group from its adapter, whose setSelected returns false for every
                // tag so none is drawn as preselected.
                fl_sex.getAdapter().notifyDataChanged();
                fl_age.getAdapter().notifyDataChanged();
                fl_theme.getAdapter().notifyDataChanged();
                // Clearing the ids makes the next confirm report "" for every group.
                sexId = "";
                ageId = "";
                themeId = "";
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.filter(sexId,ageId,themeId);
                }
                BabyShowFlowPopWindow.this.dismiss();
            }
        });
    }

    private void initPop() {
        View popView = View.inflate(context, R.layout.activity_babyshow_filter, null);
        setContentView(popView);
        // Sizes the popup from the display metrics: full screen width and height divided by 2.5,
        // so a 1920-pixel-tall screen gives 768 pixels.
        DisplayMetrics dm = YWChannel.getResources().getDisplayMetrics();
        int heigth = dm.heightPixels;
        int width = dm.widthPixels;
        setWidth(width);
        setHeight((int) (heigth/2.5));
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // Dims right at construction rather than when shown; the dismiss listener below puts alpha
        // back to 1.
        setBackgroundAlpha(context,0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context,1);
            }
        });
        fl_sex = (TagFlowLayout) popView.findViewById(R.id.fl_sex);
        fl_age = (TagFlowLayout) popView.findViewById(R.id.fl_age);
        fl_theme = (TagFlowLayout) popView.findViewById(R.id.fl_theme);

        bt_sure = (Button) popView.findViewById(R.id.bt_sure);
        bt_reset = (Button) popView.findViewById(R.id.bt_reset);

        List<String> sexs = new ArrayList<>();
        // Fixed labels, so sexId is "0" for boy and "1" for girl.
        sexs.add("男宝宝");
        sexs.add("女宝宝");
        inisexDatas(sexs,fl_sex);
        initolAgesDatas(ages, fl_age);
        initThemeDatas(themes, fl_theme);
    }
    /**
     * The three init methods match except for which id field a tap writes; each limits its group
     * to one selected tag and renders each label with gv_choose_selected.
     */
    private void inisexDatas(final List<String> list, final TagFlowLayout fl ) {
        int size = list.size();
        // Copies the labels into an array, the form TagAdapter takes.
        final String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String o) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only a tap writes the id, so it keeps the last tapped position until reset.
                sexId = position+"";
                return true;
            }
        });
    }

    private void initolAgesDatas(final List<String> list, final TagFlowLayout fl) {
        int size = list.size();
        final String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String o) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ageId = position+"";
                return true;
            }
        });
    }

    private void initThemeDatas(final List<String> list, final TagFlowLayout fl) {
        int size = list.size();
        final String[] arr = list.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(context);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String o) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                themeId = position+"";
                return true;
            }
        });
    }

    // 设置添加屏幕的背景透明度
    public void setBackgroundAlpha(Context context,float bgAlpha) {
        // Changes the alpha of the whole Activity window, which is why the context is cast to
        // Activity.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
    /**
     * Receives the three position strings, any of which may be "".
     */
    public interface FilterListener{
       void filter(String sex,String age,String theme);
    }
    public void  setFilterListener(FilterListener listener){
        this.listener = listener;
    }

}
