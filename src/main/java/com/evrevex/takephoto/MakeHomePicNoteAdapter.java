/*
 * Feeds a RecyclerView grid of photos in one of two modes picked by the type value. With type
 * 10000, a display mode, the count is capped at one, so only the first photo is shown, and tapping
 * it opens the zoom viewer over the list of image URLs. Any other type is an edit mode that shows
 * each photo followed by an add tile until the list holds maxCount photos. Tapping the add tile
 * registers an upload listener on the IMakePic callback and then asks it to take a picture; photos
 * it reports come back through addItem, which respects maxCount.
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

public class MakeHomePicNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 内容
     */
    public static final int VIEW_TYPE_CONTENT = 1;

    /**
     * 添加按钮
     */
    public static final int VIEW_TYPE_ADD = 0;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 布局填充器
     */
    private LayoutInflater mInflater = null;

    /**
     * 显示图片
     */
    List<PhotoInfo> mPhotoInfoList =  new ArrayList<>();

    /**
     * 拍照监听
     */
    private  IMakePic mMakePic = null;

    /**
     * 类型
     */
    private int type = 10000 ;

    /**
     * 最大图片数量
     */
    private int maxCount = 9 ;

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取数量
     */
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 构造器
     * @param mPhotoInfoList
     * @param makePic
     * @param type
     */
    public MakeHomePicNoteAdapter(Context context, List<PhotoInfo> mPhotoInfoList,IMakePic makePic,int type) {
        this.mContext = context;
        this.mPhotoInfoList = mPhotoInfoList;
        this.mMakePic =  makePic;
        this.type = type ;
        mInflater = LayoutInflater.from(mContext);
        // Collects each photo's image URL in list order, which ImageZoom uses as its gallery; only
        // the constructor and setDataList fill this list.
        paths =  new ArrayList<>();
        for (int i = 0; i < mPhotoInfoList.size(); i++) {
            paths.add(mPhotoInfoList.get(i).getImgUrl()) ;
        }
    }

    /**
     * 构造器
     * @param mPhotoInfoList
     * @param makePic
     */
    public MakeHomePicNoteAdapter(Context context, List<PhotoInfo> mPhotoInfoList, IMakePic makePic) {
        // Passes type 10000, so adapters built this way start in display mode.
        this(context,mPhotoInfoList,makePic,10000) ;
    }


    @Override
    public int getItemCount() {

        // Display mode shows at most one cell: an empty list gives 0, and any non-empty list gives
        // 1.
        if(getType()  == 10000){
            if( mPhotoInfoList.size() == 0){
                return 0;
            }else{
                return 1;
            }
        }

        // With maxCount 9, three photos give 4 cells (the fourth is the add tile), while nine
        // photos give 9 cells and no add tile.
        if (mPhotoInfoList.size() == getMaxCount()) {
            return getMaxCount() ;
        }else{
            return mPhotoInfoList.size() + 1;
        }
    }


    @Override
    public int getItemViewType(int position) {

        if(getType() == 10000){
            return  VIEW_TYPE_CONTENT ;
        }

        // The add tile sits just past the last photo, so with three photos position 3 is the add
        // tile.
        if (position == mPhotoInfoList.size()) {
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_CONTENT;
    }

    /**
     * 获取列表
     */
    public List<PhotoInfo> getDataList() {
        return mPhotoInfoList;
    }


    public void setDataList(ArrayList<PhotoInfo> photoInfo) {
        mPhotoInfoList = photoInfo;
        paths.clear();
        for (int i = 0; i < photoInfo.size(); i++) {
            paths.add(photoInfo.get(i).getImgUrl()) ;
        }
        notifyDataSetChanged();
    }

    /**
     * 添加列表
     * @param photoInfo
     */
    public void addItem(PhotoInfo photoInfo){
        // Silently drops the photo once the list already holds maxCount entries.
        if( mPhotoInfoList.size() < getMaxCount()){
            mPhotoInfoList.add(photoInfo);
            this.notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(getType() == 10000){
            if ((holder instanceof MakeHomePicNoteAdapter.ContentViewHolder)) {
                // Picks the compressed path first, then the original path, then the image URL. For
                // example, an empty compressed path and a non-empty original path load the
                // original.
                String pathString = "";
                    PhotoInfo photoInfo =  getDataList().get(position) ;
                    if(photoInfo != null){
                       pathString = photoInfo.getCompressPath() ;
                        if(TextUtils.isEmpty(pathString)){
                            pathString = photoInfo.getOriginalPath() ;
                        }

                        if(TextUtils.isEmpty(pathString)){
                            pathString = photoInfo.getImgUrl() ;
                        }
                    }

                Glide.with(mContext)
                        .load(pathString)
                        .centerCrop()
                        .placeholder(R.mipmap.ic_take_placetwo)
                        .error(R.mipmap.ic_take_placetwo)
                        .dontAnimate()
                        .into(((ContentViewHolder) holder).mIvPhoto);

                // 不处理删除按钮
                ((ContentViewHolder) holder).mIvDelete.setVisibility(View.GONE);
                ((ContentViewHolder) holder).mIvPhoto.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the zoom viewer at the tapped position over the whole URL
                                // list, not only the displayed photo.
                                ImageZoom.show(mContext, position, paths);
                            }
                        });
            }
        }else{
            if (holder instanceof MakeHomePicNoteAdapter.ContentViewHolder) {
                // A one-element array lets the click listeners below read a path that is assigned
                // after its declaration, because the captured variable itself must stay final.
                final  String[] finalPath = {""};
                PhotoInfo photoInfo =  getDataList().get(position) ;
                if(photoInfo != null){
                    finalPath[0] = photoInfo.getCompressPath() ;
                    if(TextUtils.isEmpty(finalPath[0])){
                        finalPath[0] = photoInfo.getOriginalPath() ;
                    }

                    if(TextUtils.isEmpty(finalPath[0])){
                        finalPath[0] = photoInfo.getImgUrl() ;
                    }
                }
                ImageLoader.load(mContext, finalPath[0], ((MakeHomePicNoteAdapter.ContentViewHolder) holder).mIvPhoto, R.drawable.add_road_book_take_img_photo);
                ((MakeHomePicNoteAdapter.ContentViewHolder) holder).mIvDelete.setVisibility(View.GONE);
                //                 删除图片
                ((MakeHomePicNoteAdapter.ContentViewHolder) holder).mIvDelete
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Reads the holder's current layout position rather than the bound
                                // position, which may have shifted since binding; after the
                                // removal it refreshes the grid and reports the removed path back
                                // to the callback.
                                getDataList().remove(holder.getLayoutPosition());
                                notifyDataSetChanged();
                                mMakePic.delPic(finalPath[0]) ;
                            }
                        });

                //显示图片
                ((MakeHomePicNoteAdapter.ContentViewHolder) holder).mIvPhoto.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Zooms just this photo's resolved path, starting at index 0.
                                ImageZoom.show(mContext,  finalPath[0], 0);


                            }
                        });
            } else if (holder instanceof MakeHomePicNoteAdapter.AddViewHolder) {
                // 添加
                ((MakeHomePicNoteAdapter.AddViewHolder) holder).mImageAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The listener is registered again on every tap of the add tile, just
                        // before takePic, so results from this request reach this adapter.
                        mMakePic.setPicUploadListener(
                                new OnImageUploadListener() {
                                    @Override
                                    public void onImageUpload(PhotoInfo photoInfo) {
                                        addItem(photoInfo);
                                    }

                                    @Override
                                    public void onImageUploadList(List<PhotoInfo> photoInfo) {
                                        // Adds only as many photos as free slots allow. With
                                        // maxCount 9, seven held and five uploaded, curSize is 2
                                        // and only the first two are added; a negative value adds
                                        // none.
                                        int curSize = getMaxCount() - getDataList().size();
                                        if (curSize >= photoInfo.size()) {
                                            curSize = photoInfo.size();
                                        }
                                        for (int i = 0; i < curSize; i++) {
                                            addItem(photoInfo.get(i));
                                        }
                                    }
                                });

                        // 拍照
                        mMakePic.takePic(position);

                    }
                });
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Display mode always inflates the single content layout, whatever view type was reported.
        if(getType() == 10000){
            return new ContentViewHolder(mInflater.inflate(R.layout.item_adapter_home_babyshow_list, parent, false));
        }

        if (viewType == VIEW_TYPE_ADD) {

            return new AddViewHolder(mInflater.inflate(R.layout.item_shop_photo_add, parent, false));

        } else {

            return new ContentViewHolder(mInflater.inflate(R.layout.item_adapter_shop_photo_list, parent, false));
        }
    }


    private List<String> paths ;

    /**
     * 图片
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        /**
         * 产品图片
         */
        ImageView mIvPhoto;

        /**
         * 删除
         */
        ImageView mIvDelete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            mIvDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {

        /**
         * 添加产品图片提示
         */
        ImageView mImageAdd;

        public AddViewHolder(View footView) {
            super(footView);

            // itemView is the view passed to the super constructor, so this looks up the add
            // button inside that tile.
            mImageAdd = (ImageView) itemView.findViewById(R.id.imageviewadd);
        }
    }


}
