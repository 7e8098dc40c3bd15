package com.belvador.buggy.babyshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babyshow.entity.AgeTheme;

import java.util.List;

/**
 * Grid of choices (sex, age, theme, visibility) on the publish screens. The cell at the click
 * position is highlighted; -1 highlights none.
 */
public class ThemeOrAgeAdapter extends BaseAdapter {

    private Context context;
    private List<AgeTheme> list;
    private int clickPosition = -1;

    public ThemeOrAgeAdapter(Context context, List<AgeTheme> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Highlights this cell and redraws the grid.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AgeTheme getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_choose, parent, false);
        }
        TextView tvChoose = (TextView) convertView.findViewById(R.id.tv_choose);
        tvChoose.setText(list.get(position).name);
        boolean checked = position == clickPosition;
        tvChoose.setBackgroundColor(Color.parseColor(checked ? "#FFA800" : "#e5e5e5"));
        tvChoose.setTextColor(Color.parseColor(checked ? "#ffffff" : "#333333"));
        return convertView;
    }
}
