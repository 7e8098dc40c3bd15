package com.belvador.buggy.secondhand.adapter;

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
 * Grid of refund reasons; the chosen one is highlighted, none at first.
 */
public class RefundReasonAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private int clickPosition = -1;

    public RefundReasonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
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
        tvChoose.setText(list.get(position));
        boolean checked = position == clickPosition;
        tvChoose.setBackgroundColor(Color.parseColor(checked ? "#FFA800" : "#e5e5e5"));
        tvChoose.setTextColor(Color.parseColor(checked ? "#ffffff" : "#333333"));
        return convertView;
    }
}
