/*
 * Shows the orders the user has bought, one row per OrderDetail. getView loads the seller avatar
 * and the goods picture and fills in the description, price and seller name. It then reads status
 * and isRefund to choose a status label and which of six action buttons are visible. Click
 * handlers are attached on every bind and capture that row's order, so they forward its id or the
 * whole object to a MyBuyedListener set by the host.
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
import com.belvador.buggy.secondhand.view.RoundImageView;

import java.util.List;

/**
 * 我购买的adapter
 */
public class MyBuyedAdapter extends BaseAdapter {

	/**
	 * Kept by reference from setData. It is null until then, and getCount reports that as zero
	 * rows.
	 */
	private List<OrderDetail> list;
	private Context context;
	private MyBuyedListener myBuyedListener;
    /**
     * Obtained once in the constructor. Its getUrl result for each order's goods image path is
     * what Glide loads.
     */
    private final OssUtils ossUtils;

    public MyBuyedAdapter(Context context) {
		this.context = context;
        ossUtils =OssUtils.getInstance(context);
    }

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_buyed, null);
		}

		final OrderDetail order = list.get(position);
		ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);
		RoundImageView iv_good_img = ViewHolder.get(convertView,R.id.iv_good_img);
		TextView tv_sail_name = ViewHolder.get(convertView, R.id.tv_sail_name);
		TextView tv_good_descripe = ViewHolder.get(convertView,R.id.tv_good_descripe);
		TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);
		TextView tv_order_status = ViewHolder.get(convertView, R.id.tv_order_status);
		Button bt_gopay_order = ViewHolder.get(convertView, R.id.bt_gopay_order);
		Button bt_return_order = ViewHolder.get(convertView, R.id.bt_return_order);
		Button bt_sure_order = ViewHolder.get(convertView, R.id.bt_sure_order);
		Button bt_cancle_order = ViewHolder.get(convertView, R.id.bt_cancle_order);
		Button bt_refund_detail = ViewHolder.get(convertView, R.id.bt_refund_detail);
		Button bt_contact_customservice = ViewHolder.get(convertView, R.id.bt_contact_customservice);

		Glide.with(context)
				.load(order.sellerImg)
				.centerCrop()
				.transform(new GlideCircleTransform(context))
				.into(iv_sail_headimage);
        // The same placeholder image covers both the loading state and a failed load. dontAnimate
        // turns off Glide's transition animation.
        Glide.with(context)
                .load(ossUtils.getUrl(order.goodsImgUrl))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_place)
                .error(R.mipmap.ic_take_place)
                .dontAnimate()
                .into(iv_good_img);
		tv_good_descripe.setText(order.description);
		// The price is built by string concatenation, so a payment of 25 is shown as "￥25".
		tv_good_price.setText("￥"+order.payment);
		tv_sail_name.setText(order.sellerName);

      //检测订单详情信息
        int status = order.status;
        int isRefund = order.isRefund;
		// Each status from 1 to 6 sets the label and all six buttons, which matters because
		// convertView may come from a row that showed another order. Status 1 offers only pay and
		// cancel.
		if(1==status){
			tv_order_status.setText("待付款");

			bt_gopay_order.setVisibility(View.VISIBLE);
			bt_return_order.setVisibility(View.GONE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.VISIBLE);
			bt_refund_detail.setVisibility(View.GONE);
			bt_contact_customservice.setVisibility(View.GONE);
		}
		if(2==status){

			// An isRefund of 1 or 2 replaces the refund request button with refund details and
			// customer service. Any other value shows the refund request button instead. The same
			// test is repeated for statuses 3 to 6.
			if(isRefund==1||isRefund==2){
				bt_refund_detail.setVisibility(View.VISIBLE);
				bt_contact_customservice.setVisibility(View.VISIBLE);

				bt_return_order.setVisibility(View.GONE);
			}else{
				bt_refund_detail.setVisibility(View.GONE);
				bt_contact_customservice.setVisibility(View.GONE);

				bt_return_order.setVisibility(View.VISIBLE);

			}

			tv_order_status.setText("已付款");
			bt_gopay_order.setVisibility(View.GONE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.GONE);
		}
		if(3==status){
			// Worked case: status 3 with isRefund 0 leaves return and confirm-receipt visible and
			// hides pay, cancel, refund detail and customer service. With isRefund 1, only refund
			// detail and customer service remain.
			if(isRefund==1||isRefund==2){
				bt_refund_detail.setVisibility(View.VISIBLE);
				bt_contact_customservice.setVisibility(View.VISIBLE);
				bt_return_order.setVisibility(View.GONE);
				bt_sure_order.setVisibility(View.GONE);

			}else{
				bt_refund_detail.setVisibility(View.GONE);
				bt_contact_customservice.setVisibility(View.GONE);
				bt_return_order.setVisibility(View.VISIBLE);
				bt_sure_order.setVisibility(View.VISIBLE);

			}

			tv_order_status.setText("已发货");
			bt_gopay_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.GONE);
		}
		if(4==status){
			if(isRefund==1||isRefund==2){
				bt_refund_detail.setVisibility(View.VISIBLE);
				bt_contact_customservice.setVisibility(View.VISIBLE);
				bt_return_order.setVisibility(View.GONE);
			}else{
				bt_refund_detail.setVisibility(View.GONE);
				bt_contact_customservice.setVisibility(View.GONE);
				bt_return_order.setVisibility(View.VISIBLE);
			}
			tv_order_status.setText("已收货");

			bt_gopay_order.setVisibility(View.GONE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.GONE);
		}

		// Statuses 5 and 6 never show pay, return, confirm or cancel; only the refund pair can
		// appear.
		if(5==status){
			tv_order_status.setText("交易关闭");

			if(isRefund==1||isRefund==2){
				bt_refund_detail.setVisibility(View.VISIBLE);
				bt_contact_customservice.setVisibility(View.VISIBLE);

			}else{
				bt_refund_detail.setVisibility(View.GONE);
				bt_contact_customservice.setVisibility(View.GONE);

			}
			bt_gopay_order.setVisibility(View.GONE);
			bt_return_order.setVisibility(View.GONE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.GONE);
		}


		if(6==status){
			tv_order_status.setText("交易完成");

			if(isRefund==1||isRefund==2){
				bt_refund_detail.setVisibility(View.VISIBLE);
				bt_contact_customservice.setVisibility(View.VISIBLE);
			}else{
				bt_refund_detail.setVisibility(View.GONE);
				bt_contact_customservice.setVisibility(View.GONE);
			}
			bt_gopay_order.setVisibility(View.GONE);
			bt_return_order.setVisibility(View.GONE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancle_order.setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind, so a recycled button acts on the order now shown.
		// The null check reads the field at click time, so a listener set after binding still
		// receives clicks.
		bt_cancle_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.cancleOrder(order.orderId);
				}
			}
		});
		bt_sure_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.confirmReceipt(order.orderId);
				}
			}
		});
		bt_return_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.applyRefund(order.orderId);
				}
			}
		});

		// Payment and refund details receive the whole OrderDetail, while cancel, confirm and
		// refund receive only its orderId string.
		bt_gopay_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.goPay(order);
				}
			}
		});

		bt_refund_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.refrundDetail(order);
				}
			}
		});

		bt_contact_customservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myBuyedListener != null) {
					myBuyedListener.contactcustomservice();
				}
			}
		});

		return convertView;
	}

	public interface MyBuyedListener{
		public void contactcustomservice();

		public void refrundDetail(OrderDetail order);

		public void goPay(OrderDetail order);

		public void applyRefund(String orderid);

		public void confirmReceipt(String orderid);

		public void cancleOrder(String orderid);
	}


	/**
	 * Registers the listener that every row button calls. If it is never set, or is set to null,
	 * all button clicks do nothing.
	 */
	public void setmyPublishListener(MyBuyedListener myBuyedListener) {
		this.myBuyedListener = myBuyedListener;
	}

}
