/*
 * Backs a RecyclerView of shop photos with the same two-mode scheme. Type 10000 gives a
 * display-only grid with the delete icon hidden; any other type gives deletable photos followed by
 * an add slot until maxCount is reached. New photos arrive from the IMakePic callback through an
 * OnImageUploadListener into addItem, and removals are reported via delPic. A photo tap in either
 * mode opens ImageZoom on that one photo's resolved path.
 */
package com.evrevex.takephoto;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrevex.imagezoom.util.ImageZoom;

import java.util.ArrayList;
import java.util.List;

public class MakePicShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Live list; the constructor and setDataList keep the caller's list itself, so adds and
     * deletes change it directly.
     */
    List<PhotoInfo> mPhotoInfoList = new ArrayList<>();
    private IMakePic mMakePic = null;
    /**
     * 10000 selects display-only mode; it is read on every call, and setType does not notify the
     * adapter.
     */
    private int type = 10000;
    /**
     * Caps addItem and decides when the add slot disappears in editing mode.
     */
    private int maxCount = 9;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public MakePicShopAdapter(Context context, List<PhotoInfo> photoInfoList, IMakePic makePic) {
        this(context, photoInfoList, makePic, 10000);
    }

    /**
     * photoInfoList must not be null, because getItemCount calls size on it.
     */
    public MakePicShopAdapter(Context context, List<PhotoInfo> photoInfoList, IMakePic makePic, int type) {
        mContext = context;
        mPhotoInfoList = photoInfoList;
        mMakePic = makePic;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // In editing mode with maxCount 4, an empty list gives 1 (the add slot alone), 2 photos
        // give 3 and 4 photos give 4.
        int x = 0;
        if (getType() == 10000) {
            x = mPhotoInfoList.size();
        } else {
            // one extra slot for the add button until the limit is reached
            if (mPhotoInfoList.size() == getMaxCount()) {
                x = getMaxCount();
            } else {
                x = mPhotoInfoList.size() + 1;
            }
        }
        return x;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add slot, found only outside display mode at the index just past the last
        // photo; all other positions are photos, type 1.
        if (getType() == 10000 || position != mPhotoInfoList.size()) {
            return 1;
        }
        return 0;
    }

    public List<PhotoInfo> getDataList() {
        return mPhotoInfoList;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setDataList(ArrayList<PhotoInfo> dataList) {
        mPhotoInfoList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Drops the photo when the list already holds maxCount items.
     */
    public void addItem(PhotoInfo photoInfo) {
        if (mPhotoInfoList.size() < getMaxCount()) {
            mPhotoInfoList.add(photoInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes inflate item_adapter_shop_photo_list for photos; only editing mode inflates
        // the add layout, for view type 0.
        if (getType() == 10000) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_adapter_shop_photo_list, parent, false));
        } else if (viewType == 0) {
            return new AddViewHolder(mInflater.inflate(R.layout.item_shop_photo_add, parent, false));
        } else {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_adapter_shop_photo_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getType() == 10000) {
            if (holder instanceof ContentViewHolder) {
                // Falls back from the compressed path to the original path to the image URL,
                // skipping null or empty values; a null PhotoInfo leaves the empty string.
                String data = "";
                PhotoInfo photoInfo = getDataList().get(position);
                if (photoInfo != null) {
                    data = photoInfo.getCompressPath();
                    if (TextUtils.isEmpty(data)) {
                        data = photoInfo.getOriginalPath();
                    }
                    if (TextUtils.isEmpty(data)) {
                        data = photoInfo.getImgUrl();
                    }
                }
                // Display mode sets no placeholder; editing mode below uses
                // add_road_book_take_img_photo.
                Glide.with(mContext)
                        .load(data)
                        .centerCrop()
                        .into(((ContentViewHolder) holder).mIvPhoto);

                ((ContentViewHolder) holder).mIvDelete.setVisibility(View.GONE);
                // Captured so the tap opens the zoom viewer on this single path, starting at index
                // 0.
                final String finalData = data;
                ((ContentViewHolder) holder).mIvPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      ImageZoom.show(mContext,finalData,0);
                    }
                });
            }
        } else {
            if (holder instanceof ContentViewHolder) {
                String data = "";
                PhotoInfo photoInfo = getDataList().get(position);
                if (photoInfo != null) {
                    data = photoInfo.getCompressPath();
                    if (TextUtils.isEmpty(data)) {
                        data = photoInfo.getOriginalPath();
                    }
                    if (TextUtils.isEmpty(data)) {
                        data = photoInfo.getImgUrl();
                    }
                }
                Glide.with(mContext)
                        .load(data)
                        .centerCrop()
                        .placeholder(R.drawable.add_road_book_take_img_photo)
                        .into(((ContentViewHolder) holder).mIvPhoto);
                ((ContentViewHolder) holder).mIvDelete.setVisibility(View.VISIBLE);
                final String finalData = data;
                ((ContentViewHolder) holder).mIvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the holder's current layout position, redraws all rows, then
                        // reports the bound path to delPic.
                        getDataList().remove(holder.getLayoutPosition());
                        MakePicShopAdapter.this.notifyDataSetChanged();
                        mMakePic.delPic(finalData);
                    }
                });
                ((ContentViewHolder) holder).mIvPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageZoom.show(mContext,finalData,0);
                    }
                });
            } else if (holder instanceof AddViewHolder) {
                ((AddViewHolder) holder).mImageAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is registered before takePic so photos reported through it
                        // reach addItem; each tap on the add slot replaces it.
                        mMakePic.setPicUploadListener(new OnImageUploadListener() {
                            @Override
                            public void onImageUpload(PhotoInfo photoInfo) {
                                addItem(photoInfo);
                            }

                            @Override
                            public void onImageUploadList(List<PhotoInfo> photoInfos) {
                                // Clamps to the free slots: with maxCount 4, 1 photo and 6
                                // delivered, left is 3 and only the first three are added.
                                int left = getMaxCount()-getDataList().size();
                                if(left>=photoInfos.size()){
                                    left=photoInfos.size();
                                }
                                for(int i = 0;i<left;i++){
                                    addItem(photoInfos.get(i));
                                }
                            }
                        });
                        // position is the add slot's index, which equals the photo count at bind
                        // time.
                        mMakePic.takePic(position);
                    }
                });
            }
        }
    }

    /**
     * Both photo layouts must provide views with ids iv_photo and iv_delete, since bind uses both.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPhoto, mIvDelete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            mIvDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds the add button; its layout must contain a view with id imageviewadd.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageAdd;

        public AddViewHolder(View footView) {
            super(footView);
            mImageAdd = (ImageView) itemView.findViewById(R.id.imageviewadd);
        }
    }
}
