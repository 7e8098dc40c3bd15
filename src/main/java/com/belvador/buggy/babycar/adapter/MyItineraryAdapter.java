/*
 * A ListView adapter that shows CarData rides. setData swaps in the caller's list and redraws.
 * Rows are recycled through convertView, and their TextViews are fetched with ViewHolder.get.
 * Every bind overwrites all four fields, so no stale text survives recycling.
 */
package com.belvador.buggy.babycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.entity.CarData;
import com.belvador.buggy.babycar.util.Utils;
import com.belvador.buggy.babycar.util.ViewHolder;

import java.util.List;

/**
 * The user's rides, one row each: the stroller's number, the start time, how many minutes it was
 * used and what it cost.
 */
public class MyItineraryAdapter extends BaseAdapter {
    private List<CarData> list;
    private final Context context;

    public MyItineraryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CarData> list) {
        // The list is kept, not copied, so later changes to it show only after another
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData, or after setData(null), the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public CarData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_itinerary, parent, false);
        }
        CarData data = list.get(position);
        TextView tv_car_num = ViewHolder.get(convertView, R.id.tv_car_num);
        TextView tv_start_time = ViewHolder.get(convertView, R.id.tv_start_time);
        TextView tv_use_time = ViewHolder.get(convertView, R.id.tv_use_time);
        TextView tv_cost = ViewHolder.get(convertView, R.id.tv_cost);

        tv_car_num.setText("小车编号 " + data.cart_no);
        tv_start_time.setText(data.start_time);
        tv_use_time.setText("用时" + data.total_time + "分钟");
        // cur_cost goes through Utils.doubleFormat before the 元 suffix, while total_time is shown
        // as stored, in minutes.
        tv_cost.setText(Utils.doubleFormat(data.cur_cost) + "元");
        return convertView;
    }
}
