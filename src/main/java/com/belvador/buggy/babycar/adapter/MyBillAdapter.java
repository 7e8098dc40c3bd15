/*
 * Binds BillEntity records into rows of state label, price and date. onBindViewHolder turns the
 * numeric state into text through stateText and formats the price through Utils.doubleFormat.
 */
package com.belvador.buggy.babycar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.entity.BillEntity;
import com.belvador.buggy.babycar.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bills, one row each: what the bill is for, its amount and its date. MyBillActivity
 * loads no bills, so the list stays empty.
 */
public class MyBillAdapter extends RecyclerView.Adapter<MyBillAdapter.BillHolder> {
    private final LayoutInflater inflater;
    /**
     * Final, private and not filled anywhere in this class, so getItemCount returns 0 and no row
     * is bound.
     */
    private final List<BillEntity> bills = new ArrayList<>();

    public MyBillAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillHolder(inflater.inflate(R.layout.item_my_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(BillHolder holder, int position) {
        BillEntity bill = bills.get(position);
        holder.tvBillState.setText(stateText(bill.getBillState()));
        // billPrice is in fen: 1250 shows as 12.50元.
        holder.tvBillPrice.setText(Utils.doubleFormat(bill.getBillPrice() / 100.0) + "元");
        holder.tvBillDate.setText(bill.getBillDate());
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    /**
     * The states listed in BillEntity.
     */
    private static String stateText(int state) {
        // States 4 and 5 share one label. Any value outside 0 to 5 shows an empty label instead of
        // failing.
        switch (state) {
            case 0:
                return "还车未支付";
            case 1:
                return "租车未完成";
            case 2:
                return "已缴费未申请退款";
            case 3:
                return "申请退款未退款";
            case 4:
            case 5:
                return "已完成退款";
            default:
                return "";
        }
    }

    /**
     * Keeps the three row TextViews so that binding skips repeated findViewById lookups.
     */
    static class BillHolder extends RecyclerView.ViewHolder {
        TextView tvBillState;
        TextView tvBillPrice;
        TextView tvBillDate;

        BillHolder(View itemView) {
            super(itemView);
            tvBillState = (TextView) itemView.findViewById(R.id.tv_bill_state);
            tvBillPrice = (TextView) itemView.findViewById(R.id.tv_bill_price);
            tvBillDate = (TextView) itemView.findViewById(R.id.tv_bill_date);
        }
    }
}
