/*
 * Lists a user's saved addresses. Each row shows a name, phone, full address, a default-address
 * checkbox, and edit and delete controls. The rows are Good objects from setData, and their status
 * marks the default. The adapter changes no data itself: checking a box or tapping edit or delete
 * passes the address id to the registered ManagerAddressListener.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.secondhand.entity.Good;

import java.util.List;

public class ManagerAddressAdapter extends BaseAdapter {
    private List<Good> list;
    private Context context;

    public ManagerAddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<Good> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Good getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_address, null);
        }
        final Good good = list.get(position);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_phone = ViewHolder.get(convertView, R.id.tv_phone);
        TextView tv_address = ViewHolder.get(convertView, R.id.tv_address);
        CheckBox cb_icon = ViewHolder.get(convertView, R.id.cb_icon);
        LinearLayout ll_edit = ViewHolder.get(convertView, R.id.ll_edit);
        LinearLayout ll_delete = ViewHolder.get(convertView, R.id.ll_delete);

        tv_name.setText(good.name);
        tv_phone.setText(good.phone);
        // The parts are joined with no separator, so province, city, area and street run together
        // as one string.
        tv_address.setText(good.province + good.city + good.area + good.addr);

        // The old listener is detached first, so the setChecked calls below do not fire a
        // default-address request while a recycled row is rebound.
        cb_icon.setOnCheckedChangeListener(null);
        // Status 1 marks the default and 0 does not; any other value leaves the checkbox as the
        // recycled row had it.
        int status = good.status;
        if (status == 0) {
            cb_icon.setChecked(false);
        } else if (status == 1) {
            cb_icon.setChecked(true);
        }

        // With a single address the checkbox is locked, whatever its status.
        if (list.size() == 1) {
            // 只有一个地址时不可切换默认
            cb_icon.setEnabled(false);
        } else {
            cb_icon.setEnabled(true);
        }
        cb_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking a box asks for a new default; unchecking sends nothing.
                if (managerAddressListener != null && isChecked) {
                    managerAddressListener.setFaultAddress(good.id);
                }
            }
        });
        // These listeners capture this row's good, so taps on a reused row report the address it
        // now shows.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerAddressListener != null) {
                    managerAddressListener.editAddress(good.id);
                }
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managerAddressListener != null) {
                    managerAddressListener.deleteAddress(good.id);
                }
            }
        });
        return convertView;
    }

    /**
     * Null until setManagerAddressListener is called; until then all taps are ignored.
     */
    private ManagerAddressListener managerAddressListener;

    public interface ManagerAddressListener {
        void setFaultAddress(int addressId);

        void editAddress(int addressId);

        void deleteAddress(int addressId);
    }

    public void setManagerAddressListener(ManagerAddressListener managerAddressListener) {
        this.managerAddressListener = managerAddressListener;
    }
}
