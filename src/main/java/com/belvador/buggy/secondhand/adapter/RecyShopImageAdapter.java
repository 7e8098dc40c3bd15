/*
 * Shows a list of image strings in a RecyclerView, loading each into a rounded image view with
 * Glide. A tap on a row is reported to an optional MyItemClickListener along with that row's
 * position. The list is handed in at construction and kept by reference, and a null list yields no
 * items.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.view.RoundImageView;

import java.util.List;

public class RecyShopImageAdapter extends RecyclerView.Adapter<RecyShopImageAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private final Context context;
    private List<String> imgs;
    private RecyShopImageAdapter.MyItemClickListener mListener;

    public RecyShopImageAdapter(Context context, List<String> imgs) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getItemCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        final View view = mInflater.inflate(R.layout.item_recy_shop_image, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The found view is cast to RoundImageView, so the layout must use that type for this id
        // or the cast throws.
        viewHolder.mImg = (RoundImageView) view.findViewById(R.id.iv_shop_image);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // If loading fails, the generic goods image is shown instead.
        Glide.with(context).load(imgs.get(position))
                .error(R.mipmap.ic_good_image)
                .centerCrop().into(viewHolder.mImg);
    }

    //define interface
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    //Set the event for ItemView
    public void setOnItemClickListener(RecyShopImageAdapter.MyItemClickListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            // The click handler is attached once per holder, not on each bind.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            //Get instantiate Listener and implement method
            if (mListener != null) {
                // Because the handler is attached only once, the position is read at tap time
                // through getPosition rather than captured at bind time, so it follows the
                // holder's current place in the list.
                mListener.onItemClick(view, getPosition());
            }
        }
    }
}
