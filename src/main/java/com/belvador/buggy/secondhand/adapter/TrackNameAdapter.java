/*
 * Adapts a list of courier names to rows of item_list_text, one name per row; the list passed in
 * stays the data for the adapter's whole life.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;

import java.util.List;

/**
 * List of courier names; getItem gives the name.
 */
public class TrackNameAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public TrackNameAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read without a check.
        return list.size();
    }

    @Override
    public String getItem(int position) {
        // Gives the name itself, so a click handler can read it from the adapter.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its view; only the text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_text, parent, false);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
        tvText.setText(list.get(position));
        return convertView;
    }
}
