// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): a linked picker of up
// to three option lists, shown as a plain dialog with three ListViews side by side. Tapping a row selects
// it and refills the lists to its right; the confirm button ("确定", android.R.id.button1) reports the
// three selected positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows three tappable ListViews in an AlertDialog, where the library scrolls wheel views in its
 * own pop-up; the lists never scroll to the chosen row, so a selection shows only as text colour.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int dividerColor = 0xFFd5d5d5;
        private int textColorCenter = 0xFF2a2a2a;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    /**
     * The colour of unselected rows is fixed here, while the library's builder lets it be set.
     */
    private static final int TEXT_COLOR_OUT = 0xFFa8a8a8;

    private final Builder builder;
    private List<?> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    private final int[] selected = new int[3];
    private final Column[] columns = new Column[3];

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        Context context = builder.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView list = new ListView(context);
            list.setDivider(new ColorDrawable(builder.dividerColor));
            list.setDividerHeight(1);
            columns[i] = new Column(context, level);
            list.setAdapter(columns[i]);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(level, position);
                }
            });
            row.addView(list, new LinearLayout.LayoutParams(0, height, 1f));
        }
        selected[0] = selected[1] = selected[2] = 0;
        refill();
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener != null) {
                            // The view argument is always null in this stub; the library passes
                            // the clicked view.
                            builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
                        }
                    }
                });
        if (builder.titleText != null && builder.titleText.length() > 0) {
            dialog.setTitle(builder.titleText);
        }
        dialog.show();
    }

    private void select(int level, int position) {
        selected[level] = position;
        for (int i = level + 1; i < 3; i++) {
            selected[i] = 0;
        }
        refill();
    }

    /** Fills each column from the lists linked to the selections to its left. */
    private void refill() {
        List<?> second = pick(options2Items, selected[0]);
        List<?> third = pick(pick(options3Items, selected[0]), selected[1]);
        columns[0].fill(options1Items);
        columns[1].fill(second);
        columns[2].fill(third);
    }

    private static List<?> pick(List<?> lists, int index) {
        if (lists == null || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) lists.get(index);
    }

    /** The text of an option: its getPickerViewText() when it has one, as the library's entities do, else toString(). */
    private static String textOf(Object item) {
        try {
            // Any class with a public getPickerViewText method is read through it here, where the
            // library calls it only on items of its IPickerViewData interface.
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }

    private class Column extends ArrayAdapter<String> {
        private final int level;

        Column(Context context, int level) {
            super(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
            this.level = level;
        }

        void fill(List<?> items) {
            clear();
            for (Object item : items == null ? Collections.emptyList() : items) {
                add(textOf(item));
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            view.setTextColor(position == selected[level] ? builder.textColorCenter : TEXT_COLOR_OUT);
            return view;
        }
    }
}
