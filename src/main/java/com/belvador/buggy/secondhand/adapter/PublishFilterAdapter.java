/*
 * Adapts a list of CategoryBean to rows of item_list_text that show category_name. The list is
 * empty until setData supplies one; each setData replaces it and tells the attached view to
 * redraw.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.entity.CategoryBean;

import java.util.List;

/**
 * List of goods categories to publish under; getItem gives the CategoryBean.
 */
public class PublishFilterAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryBean> list;

    public PublishFilterAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategoryBean> list) {
        // The caller's list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData the list is null, so the view sees zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CategoryBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its text is reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_text, parent, false);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
        tvText.setText(list.get(position).category_name);
        return convertView;
    }
}
