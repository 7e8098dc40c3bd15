package com.belvador.buggy.babycar.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;

/**
 * The top-up amounts of the balance screen, e.g. "30元". The picked cell is highlighted; until the
 * user picks one, "30元" is, as that is what the screen charges by default.
 */
public class BlanceChargeAdapter extends BaseAdapter {
    private static final String[] AMOUNTS = {"10元", "20元", "30元", "50元", "100元", "200元"};
    private final Context context;
    private int clickPosition = 2;

    public BlanceChargeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Marks the picked cell; the caller redraws the grid.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public int getCount() {
        return AMOUNTS.length;
    }

    @Override
    public String getItem(int position) {
        return AMOUNTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blance_charge, parent, false);
        }
        TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_charge_money);
        boolean picked = position == clickPosition;
        tvMoney.setText(AMOUNTS[position]);
        tvMoney.setSelected(picked);
        tvMoney.setTextColor(ContextCompat.getColor(context, picked ? R.color.charge_picked_text : R.color.charge_text));
        return convertView;
    }
}
