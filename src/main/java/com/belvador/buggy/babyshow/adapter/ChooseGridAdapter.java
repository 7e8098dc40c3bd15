/*
 * Subclasses provide only the cell text, while the adapter holds the list and one selected index.
 * Both setData and setClickPosition call notifyDataSetChanged, so the grid rebinds every cell
 * after either change.
 */
package com.belvador.buggy.babyshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;

import java.util.List;

/**
 * Grid of choices, one text cell each (getText); the cell at the click position is highlighted,
 * -1 (the start) highlights none. Base of ReportAdapter, ThemeOrAgeAdapter and RefundReasonAdapter.
 */
public abstract class ChooseGridAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    /**
     * This is an index, not an item: setData keeps it, so a new list highlights the same position.
     */
    private int clickPosition = -1;

    protected ChooseGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Highlights this cell and redraws the grid.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so the ids are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_choose, parent, false);
        }
        TextView tvChoose = (TextView) convertView.findViewById(R.id.tv_choose);
        tvChoose.setText(getText(list.get(position)));
        // Both the background and the text colour are set on every bind, because a recycled cell
        // may still carry the highlight of another position.
        boolean checked = position == clickPosition;
        tvChoose.setBackgroundColor(Color.parseColor(checked ? "#FFA800" : "#e5e5e5"));
        tvChoose.setTextColor(Color.parseColor(checked ? "#ffffff" : "#333333"));
        return convertView;
    }
}
