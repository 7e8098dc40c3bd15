/*
 * Binds a list of OrderDetail records to ListView rows for the selling side. Each row shows the
 * buyer's round avatar, the goods image, the description, the price and the buyer name, then a
 * status label and six action buttons whose visibility is chosen from the pair status and
 * isRefund. Rows appear only after setData hands in a list; until then getCount reports zero.
 * Button taps go to the MySailListener registered with setmySailListener, carrying either the
 * order id or the whole OrderDetail, and are dropped while no listener is set.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.entity.OrderDetail;

import java.util.List;

public class MySailedAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from setData and read on every getCount and getView; it is null before the
     * first setData, and getCount turns that into zero rows.
     */
    private List<OrderDetail> list;
    /**
     * Fetched once in the constructor and used only to pass goodsImgUrl through getUrl before
     * Glide loads it.
     */
    private final OssUtils ossUtils;
    /**
     * Optional; each click handler checks it for null at tap time, so it may be set before or
     * after rows are bound.
     */
    private MySailListener mySailListener;

    public MySailedAdapter(Context context) {
        this.context = context;
        ossUtils = OssUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<OrderDetail> list) {
        this.list = list;
        // Without this call the ListView keeps its old row count and views and does not call
        // getView for the new list.
        notifyDataSetChanged();
    }

    @Override
    public OrderDetail getItem(int position) {
        // Throws if setData has not been called yet, since list is then null, or if position is
        // outside the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view state below must be set again on each
        // call or it carries over from the order shown before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_sail, null);
        }
        // Declared final so the anonymous click listeners below can capture the order for this
        // position.
        final OrderDetail order = list.get(position);
        ImageView iv_buyer_headimage = ViewHolder.get(convertView, R.id.iv_buyer_headimage);
        ImageView iv_good_img = ViewHolder.get(convertView, R.id.iv_good_img);
        TextView tv_buyer_name = ViewHolder.get(convertView, R.id.tv_buyer_name);
        TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
        TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);
        TextView tv_order_status = ViewHolder.get(convertView, R.id.tv_order_status);
        Button bt_cancle_order = ViewHolder.get(convertView, R.id.bt_cancle_order);
        Button bt_agree_refund = ViewHolder.get(convertView, R.id.bt_agree_refund);
        Button bt_confirm_shipment = ViewHolder.get(convertView, R.id.bt_confirm_shipment);
        Button bt_modify_price = ViewHolder.get(convertView, R.id.bt_modify_price);
        Button bt_refund_detail = ViewHolder.get(convertView, R.id.bt_refund_detail);
        Button bt_contact_customservice = ViewHolder.get(convertView, R.id.bt_contact_customservice);
        // The buyer image is loaded as given, cropped, then made round by GlideCircleTransform.
        Glide.with(context)
                .load(order.buyerImg)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(iv_buyer_headimage);
        // Unlike the avatar, the goods image key goes through ossUtils.getUrl first. The same
        // placeholder shows while loading and on failure, and dontAnimate skips the fade when a
        // recycled view gets a new image.
        Glide.with(context)
                .load(ossUtils.getUrl(order.goodsImgUrl))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_place)
                .error(R.mipmap.ic_take_place)
                .dontAnimate()
                .into(iv_good_img);
        tv_good_descripe.setText(order.description);
        // String concatenation puts the yuan sign in front, so a payment whose text is 25.00 shows
        // as ￥25.00.
        tv_good_price.setText("￥" + order.payment);
        tv_buyer_name.setText(order.buyerName);
        // The blocks below form a table keyed first by status and then by isRefund, and each block
        // sets all six buttons itself. A status outside 1 to 6 matches no block, so the label and
        // buttons keep whatever the recycled row last had.
        int status = order.status;
        int isRefund = order.isRefund;
        // 订单状态：1为待付款；2为已付款；3为已发货；4为已收货；5为交易关闭；6为交易完成
        if (1 == status) {
            // For status 1, isRefund is not consulted: only cancel-order and modify-price are
            // shown.
            tv_order_status.setText("待付款");
            bt_cancle_order.setVisibility(View.VISIBLE);
            bt_agree_refund.setVisibility(View.GONE);
            bt_confirm_shipment.setVisibility(View.GONE);
            bt_modify_price.setVisibility(View.VISIBLE);
            bt_refund_detail.setVisibility(View.GONE);
            bt_contact_customservice.setVisibility(View.GONE);
        }
        if (2 == status) {
            // With isRefund 1, cancel, shipment and price editing are hidden, and agree-refund,
            // refund detail and customer service are shown.
            if (isRefund == 1) {
                tv_order_status.setText("已付款");
                bt_cancle_order.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.VISIBLE);
                bt_refund_detail.setVisibility(View.VISIBLE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
            } else if (isRefund == 2) {
                // isRefund 2 shows the same buttons as 1 except agree-refund, leaving refund
                // detail and customer service.
                tv_order_status.setText("已付款");
                bt_cancle_order.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
            } else {
                // With any other isRefund value, a paid order offers only cancel and
                // confirm-shipment.
                tv_order_status.setText("已付款");
                bt_cancle_order.setVisibility(View.VISIBLE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.VISIBLE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.GONE);
            }
        }
        // Statuses 3 and 4 follow the same refund rule as status 2, but with no refund flag every
        // button is hidden; only the label text differs between them.
        if (3 == status) {
            if (isRefund == 1) {
                tv_order_status.setText("已发货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.VISIBLE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
            } else if (isRefund == 2) {
                tv_order_status.setText("已发货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
            } else {
                tv_order_status.setText("已发货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.GONE);
            }
        }
        if (4 == status) {
            if (isRefund == 1) {
                tv_order_status.setText("已收货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.VISIBLE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
            } else if (isRefund == 2) {
                tv_order_status.setText("已收货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
            } else {
                tv_order_status.setText("已收货");
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.GONE);
            }
        }
        // For statuses 5 and 6, isRefund 1 and 2 are treated alike: only refund detail and
        // customer service appear, and for any other value every button is hidden.
        if (5 == status) {
            tv_order_status.setText("交易关闭");
            if (isRefund == 1 || isRefund == 2) {
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
            } else {
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.GONE);
            }
        }
        if (6 == status) {
            tv_order_status.setText("交易完成");
            if (isRefund == 1 || isRefund == 2) {
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.VISIBLE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.VISIBLE);
            } else {
                bt_cancle_order.setVisibility(View.GONE);
                bt_agree_refund.setVisibility(View.GONE);
                bt_confirm_shipment.setVisibility(View.GONE);
                bt_contact_customservice.setVisibility(View.GONE);
                bt_modify_price.setVisibility(View.GONE);
                bt_refund_detail.setVisibility(View.GONE);
            }
        }
        // Listeners are replaced on every bind rather than once per view, so a recycled button
        // always acts on the order now shown, not the order it was first bound to.
        bt_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单
                if (mySailListener != null) {
                    mySailListener.cancleOrder(order.orderId);
                }
            }
        });
        bt_confirm_shipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认发货
                if (mySailListener != null) {
                    mySailListener.confirmShipment(order.orderId);
                }
            }
        });
        bt_agree_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意退款
                if (mySailListener != null) {
                    mySailListener.agreeRefund(order.orderId);
                }
            }
        });
        bt_modify_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改价格
                if (mySailListener != null) {
                    // Price editing and refund detail receive the whole OrderDetail, while cancel,
                    // shipment and refund agreement receive only orderId.
                    mySailListener.modifyPrice(order);
                }
            }
        });
        bt_refund_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退款详情
                if (mySailListener != null) {
                    mySailListener.refundDetail(order);
                }
            }
        });
        bt_contact_customservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系客服
                if (mySailListener != null) {
                    // This is the only callback that carries no order data.
                    mySailListener.contactcustomservice();
                }
            }
        });
        return convertView;
    }

    public void setmySailListener(MySailListener mySailListener) {
        // Replaces any previous listener; passing null makes every button do nothing, since each
        // handler checks for null.
        this.mySailListener = mySailListener;
    }

    /**
     * Has one method per action button in getView; the calls come from the click handlers on the
     * UI thread.
     */
    public interface MySailListener {
        void cancleOrder(String orderId);

        void confirmShipment(String orderId);

        void agreeRefund(String orderId);

        void modifyPrice(OrderDetail orderDetail);

        void refundDetail(OrderDetail orderDetail);

        void contactcustomservice();
    }
}
