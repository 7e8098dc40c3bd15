/*
 * Shows price-range choices as buttons in a grid, one for each string from setData, using the
 * shared gv_choose_selected layout. setData only stores the list, so it has to run before the grid
 * first asks for its count. getItem returns null, so callers read the choice from their own list.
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

public class GvFilterPriceRangeAdapter extends BaseAdapter {

    private List<String> prices;
    private Context context;

    public GvFilterPriceRangeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    public void setData(List<String> prices) {
        this.prices = prices;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_choose_selected, null);
        }
        Button bt = ViewHolder.get(convertView, R.id.bt_content);
        // The button shows the string at this position unchanged.
        bt.setText(prices.get(position));

        return convertView;
    }
}
