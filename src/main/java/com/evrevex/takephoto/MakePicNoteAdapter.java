/*
 * Feeds a RecyclerView grid of photos from a list of PhotoInfo in one of two modes, chosen by the
 * type field. When type is 10000, every row is a photo with its delete icon hidden, and a tap
 * opens ImageZoom on all image URLs, starting at that row. Any other type shows deletable photos
 * plus a trailing add slot while the list holds fewer than maxCount items. The add slot hands
 * control to the IMakePic callback, which reports new photos through an OnImageUploadListener into
 * addItem, and deletions are reported through delPic. getItemCount, getItemViewType and
 * onCreateViewHolder must agree on which position is the add slot.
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

public class MakePicNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;

    /**
     * Live list shown by the grid; the constructor and setDataList store the caller's list itself,
     * so addItem and deletes change that same list.
     */
    List<PhotoInfo> mPhotoInfoList = new ArrayList<>();
    private IMakePic mMakePic = null;
    /**
     * 10000 selects the display-only mode and every other value enables adding and deleting; it is
     * read on each call, and setType does not notify the adapter.
     */
    private int type = 10000;
    /**
     * Upper bound on photos: it caps addItem, sizes the grid in editing mode and picks the
     * placeholder in display mode.
     */
    private int maxCount=9;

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

    public MakePicNoteAdapter(Context context, List<PhotoInfo> photoInfoList, IMakePic makePic) {
        this(context, photoInfoList, makePic, 10000);
    }

    /**
     * photoInfoList must not be null, since its size is read here; the URL list built below is
     * rebuilt on every display-mode tap.
     */
    public MakePicNoteAdapter(Context context, List<PhotoInfo> photoInfoList, IMakePic makePic, int type) {
        mContext = context;
        mPhotoInfoList = photoInfoList;
        mMakePic = makePic;
        this.type = type;
        mInflater = LayoutInflater.from(mContext);
        paths =new ArrayList<>();
        for(int i=0;i<photoInfoList.size();i++){
            paths.add(photoInfoList.get(i).getImgUrl());
        }
    }

    @Override
    public int getItemCount() {
        // With maxCount 9 and 3 photos in editing mode this returns 4, the last slot being the add
        // button; with 9 photos it returns 9 and the add slot is gone.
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
        // View type 0 marks the add slot, which exists only outside display mode and only just
        // past the last photo (position 3 when there are 3 photos); every other position is a
        // photo, type 1.
        if (getType() == 10000 || position != mPhotoInfoList.size()) {
            return 1;
        }
        return 0;
    }


    public List<PhotoInfo> getDataList() {
        return mPhotoInfoList;
    }

    /**
     * Replaces the list reference rather than copying into it, then redraws every row.
     */
    public void setDataList(ArrayList<PhotoInfo> dataList) {
        mPhotoInfoList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Ignores the photo once the list holds maxCount items, so additions never push past the
     * limit.
     */
    public void addItem(PhotoInfo photoInfo) {
        if (mPhotoInfoList.size() < getMaxCount()) {
            mPhotoInfoList.add(photoInfo);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In display mode the view type is ignored and every row uses the
        // item_adapter_babyshow_list layout.
        if (getType() == 10000) {
            return new ContentViewHolder(mInflater.inflate(R.layout.item_adapter_babyshow_list, parent, false));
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
                // Prefers the compressed path, then the original path, then the image URL, each
                // taken only when the previous one is null or empty; a null PhotoInfo leaves the
                // empty string.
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
                // The placeholder and error image depend only on maxCount: 1 uses ic_take_place, 2
                // or 4 use ic_take_placetwo, and any other value uses ic_take_placethree.
                if(getMaxCount() == 1) {
                    Glide.with(mContext)
                            .load(data)
                            .centerCrop()
                            .placeholder(R.mipmap.ic_take_place)
                            .error(R.mipmap.ic_take_place)
                            .dontAnimate()
                            .into(((ContentViewHolder) holder).mIvPhoto);

                }else if(getMaxCount() == 2 || getMaxCount() == 4){
                    Glide.with(mContext)
                            .load(data)
                            .centerCrop()
                            .placeholder(R.mipmap.ic_take_placetwo)
                            .error(R.mipmap.ic_take_placetwo)
                            .dontAnimate()
                            .into(((ContentViewHolder) holder).mIvPhoto);
                }else{
                    Glide.with(mContext)
                            .load(data)
                            .centerCrop()
                            .placeholder(R.mipmap.ic_take_placethree)
                            .error(R.mipmap.ic_take_placethree)
                            .dontAnimate()
                            .into(((ContentViewHolder) holder).mIvPhoto);
                }
                ((ContentViewHolder) holder).mIvDelete.setVisibility(View.GONE);
                ((ContentViewHolder) holder).mIvPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Rebuilds the list at tap time from each current item's image URL, not the
                      // resolved local path, so the viewer gets the list as it is now and starts
                      // at this row's bound position.
                      paths =new ArrayList<>();
                      for(int i=0;i<getDataList().size();i++){
                          paths.add(getDataList().get(i).getImgUrl());
                      }
                      ImageZoom.show(mContext,position,paths);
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

                // Editing mode always shows the delete icon and loads through ImageLoader with its
                // own placeholder.
                ImageLoader.load(mContext,data,((ContentViewHolder) holder).mIvPhoto,R.drawable.add_road_book_take_img_photo);
                ((ContentViewHolder) holder).mIvDelete.setVisibility(View.VISIBLE);
                // Captured so the delete callback and the zoom viewer both use the path this row
                // was bound with.
                final String finalData = data;
                ((ContentViewHolder) holder).mIvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the holder's current layout position rather than the bound
                        // position, redraws every row, then passes the bound path to delPic.
                        getDataList().remove(holder.getLayoutPosition());
                        MakePicNoteAdapter.this.notifyDataSetChanged();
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
                        // The upload listener is set before takePic is called, so photos reported
                        // through it go to addItem; each tap replaces the previous listener.
                        mMakePic.setPicUploadListener(new OnImageUploadListener() {
                            @Override
                            public void onImageUpload(PhotoInfo photoInfo) {
                                addItem(photoInfo);
                            }

                            @Override
                            public void onImageUploadList(List<PhotoInfo> photoInfos) {
                                // Adds only as many photos as free slots remain: with maxCount 9,
                                // 7 photos and 5 delivered, left is 2 and the first two are added;
                                // a full list gives zero or less and nothing is added.
                                int left = getMaxCount()-getDataList().size();
                                if(left>=photoInfos.size()){
                                    left=photoInfos.size();
                                }
                                for(int i = 0;i<left;i++){
                                    addItem(photoInfos.get(i));
                                }
                            }
                        });
                        // position is the add slot's index, equal to the number of photos when
                        // this row was bound.
                        mMakePic.takePic(position);
                    }
                });
            }
        }

    }

    /**
     * Used for both photo layouts, so each must contain views with ids iv_photo and iv_delete,
     * since bind calls methods on both.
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
     * URL list handed to ImageZoom; set in the constructor and rebuilt on each display-mode tap.
     */
    private List<String> paths;
    /**
     * Holds the add button of the trailing slot; its layout must contain a view with id
     * imageviewadd.
     */
    public static class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageAdd;
        public AddViewHolder(View footView) {
            super(footView);
            mImageAdd = (ImageView) itemView.findViewById(R.id.imageviewadd);
        }
    }
}
