/*
 * Lists refund records in a ListView, one row per OrderDetail, showing the time, order number,
 * amount in yuan and a status line. Each status code from 0 to 4 selects a fixed label. setData
 * replaces the rows and triggers a redraw.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.secondhand.entity.OrderDetail;

import java.util.List;

public class GoodsRefundRecordAdapter extends BaseAdapter {
    private List<OrderDetail> list;
    private final Context context;

    public GoodsRefundRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, before setData, shows no rows.
        return list == null ? 0 : list.size();
    }

    public void setData(List<OrderDetail> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public OrderDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shoprefundrecord, null);
        }
        final OrderDetail data = list.get(position);

        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_ordernum = ViewHolder.get(convertView, R.id.tv_ordernum);
        TextView tv_refund_money = ViewHolder.get(convertView, R.id.tv_refund_money);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);

        tv_time.setText("退款时间：" + data.createAt);
        tv_ordernum.setText("订单号：" + data.orderNo);
        // The amount is appended between a label and the yuan suffix, e.g. 12.5 shows as the
        // label, 12.5, then the suffix.
        tv_refund_money.setText("退款金额：" + data.amount + "元");
        int status = data.status;

        // Only one of these checks can match. A status outside 0 to 4 sets no text, so a recycled
        // row keeps the status text it last held.
        if (status == 0) {
            tv_status.setText("退款状态：未退款");
        }
        if (status == 1) {
            tv_status.setText("退款状态：退款成功");
        }
        if (status == 2) {
            tv_status.setText("退款状态：审核失败");
        }
        if (status == 3) {
            tv_status.setText("退款状态：退款成功");
        }
        if (status == 4) {
            tv_status.setText("退款状态：退款失败");
        }

        return convertView;
    }
}
