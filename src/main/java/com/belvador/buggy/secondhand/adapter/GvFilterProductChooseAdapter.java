/*
 * Shows product-type choices as buttons in a grid, one for each string given to setData. getCount
 * reads the list directly, so setData must come first. getItem gives null, and the ids are the
 * positions, so a selection is resolved against the caller's own list.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;

import java.util.List;

public class GvFilterProductChooseAdapter extends BaseAdapter {

    private List<String> products;
    private Context context;

    public GvFilterProductChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    public void setData(List<String> products) {
        this.products = products;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_choose_selected, null);
        }
        Button bt = ViewHolder.get(convertView, R.id.bt_content);
        // The label is the product string at this position.
        bt.setText(products.get(position));

        return convertView;
    }
}
