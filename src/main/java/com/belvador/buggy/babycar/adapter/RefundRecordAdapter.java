/*
 * A ListView adapter that shows CarData refund records. setData swaps in the caller's list and
 * redraws. getView recycles rows through convertView and fetches the three TextViews with
 * ViewHolder.get. It then writes the application time, the amount and a status label from
 * statusText.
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
import com.belvador.buggy.babycar.util.ViewHolder;

import java.util.List;

/**
 * Deposit refund records, one row each: when it was applied for, the amount and its status.
 */
public class RefundRecordAdapter extends BaseAdapter {
    private List<CarData> list;
    private final Context context;

    public RefundRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * The reference is kept, not copied; a null list shows no rows because getCount returns 0.
     */
    public void setData(List<CarData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_record, parent, false);
        }
        CarData data = list.get(position);
        TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
        TextView tv_refund_money = ViewHolder.get(convertView, R.id.tv_refund_money);
        TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);

        tv_time.setText("申请时间：" + data.create_time);
        // amount is concatenated as stored, with no rounding or unit conversion.
        tv_refund_money.setText("退款金额：" + data.amount + "元");
        tv_status.setText("退款状态：" + statusText(data.status));
        return convertView;
    }

    /**
     * 0 not refunded yet, 1 and 3 refunded, 2 rejected, 4 refund failed.
     */
    private static String statusText(int status) {
        // Statuses 1 and 3 share the success label. An unknown status leaves only the prefix,
        // "退款状态：".
        switch (status) {
            case 0:
                return "未退款";
            case 1:
            case 3:
                return "退款成功";
            case 2:
                return "审核失败";
            case 4:
                return "退款失败";
            default:
                return "";
        }
    }
}
