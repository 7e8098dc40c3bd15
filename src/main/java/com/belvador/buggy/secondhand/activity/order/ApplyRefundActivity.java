/*
 * Lets the user ask for a refund on the order whose id arrives in the intent. The user picks a
 * fixed reason from a grid, or picks "其它" and types a reason, and may attach photos through a
 * MakePicAdapter grid. The grid click handler and the text watcher both write the shared reason
 * field, and submit reads it. On submit, each picked photo is recompressed into a cache file. The
 * files are then posted with the reason, order id and phone, unless the stored user type sends the
 * user to certification first. A success code finishes the activity with result 2, and codes 1005
 * and 1006 clear the saved login state and restart at login.
 */
package com.belvador.buggy.secondhand.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.evrevex.takephoto.IMakePic;
import com.evrevex.takephoto.MakePicAdapter;
import com.evrevex.takephoto.OnImageUploadListener;
import com.evrevex.takephoto.PhotoInfo;
import com.evrevex.takephoto.TakePhoto;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.BitmapUtil;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.secondhand.activity.shopping.ShCertificationActivity;
import com.belvador.buggy.secondhand.adapter.RefundReasonAdapter;
import com.belvador.buggy.secondhand.contants.Url;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp3.Request;

/**
 *  申请退款
 */

public class ApplyRefundActivity extends BaseActivity implements IMakePic {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_refunds)
    ContainsEmojiEditText etRefunds;
    @Bind(R.id.rl_submit)
    RelativeLayout rlSubmit;
    @Bind(R.id.rv_addphoto)
    RecyclerView rvAddphoto;
    @Bind(R.id.gv_refund_reason)
    MyGridView gvRefundReason;
    /**
     * Grid position equals list position, so the item click handler reads the reason straight from
     * the adapter.
     */
    private List<String> refundReasons;

    private MakePicAdapter mMakePicAdapter;
    /**
     * This same list is handed to MakePicAdapter, and submit reads the compressed paths from it.
     */
    private ArrayList<PhotoInfo> photoInfos;
    private String orderId;
    private SpUtils spUtils;
    /**
     * Supplied through setPicUploadListener, and showInfo passes each new selection to it.
     */
    private OnImageUploadListener mImageUploadListener;
    /**
     * Rebuilt from photoInfos on every submit, then sent as the upload files.
     */
    private List<File> fileslist;
    /**
     * Text that is sent as the refund reason. It is written by the grid click handler and by the
     * text watcher.
     */
    private String reason;
    private RefundReasonAdapter refundReasonAdapter;
    private int mposition;

    @Override
    protected int setContent() {
        return R.layout.activity_applyrefund;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        refundReasons = new ArrayList<>();
        refundReasons.add("卖家未按时发货");
        refundReasons.add("货物与描述不符");
        refundReasons.add("买错了");
        refundReasons.add("重复下单");
        refundReasons.add("其它");
        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderId");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderId = getIntent().getStringExtra("orderId");
        refundReasonAdapter = new RefundReasonAdapter(this);
        gvRefundReason.setAdapter(refundReasonAdapter);
        refundReasonAdapter.setData(refundReasons);
        // Three columns, and at most three photos through setMaxCount below.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 3);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicAdapter(this, photoInfos, this, 20000);
        mMakePicAdapter.setMaxCount(3);
        rvAddphoto.setAdapter(mMakePicAdapter);
        rvAddphoto.setNestedScrollingEnabled(false);
        // The default matches the first grid entry, so submitting without a tap sends that reason.
        // The text box stays disabled until "其它" is picked.
        reason = "卖家未按时发货";
        etRefunds.setEnabled(false);
    }

    @Override
    protected void setViews() {
        gvRefundReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reason = (String) parent.getAdapter().getItem(position);
                // "其它" enables free text and takes reason from the text box, so submit is refused
                // while it is empty.
                if ("其它".equals(reason)) {
                    etRefunds.setEnabled(true);
                    reason = etRefunds.getText().toString();
                } else {
                    etRefunds.setEnabled(false);
                }
                // The click position lets the adapter mark the chosen cell when it redraws.
                mposition = position;
                refundReasonAdapter.setClickPosition(position);
                refundReasonAdapter.notifyDataSetChanged();
            }
        });

        etRefunds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The box can only be edited while enabled, so in practice this runs only after
                // "其它" is picked. Picking "其它" again later reuses any text still in the box.
                reason = editable.toString();
            }
        });
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "其它" with an empty box can leave reason empty here.
                if (TextUtils.isEmpty(reason)) {
                    Toasts.makeText("请输入退款原因");
                    return;
                }
                // Clearing first keeps a second tap from sending the earlier files twice.
                fileslist.clear();
                if (photoInfos != null && photoInfos.size() > 0) {
                    // A single try wraps the whole loop, so an error on one photo skips that photo
                    // and all later ones. Files made before the error are still sent.
                    try {
                        for (int i = 0; i < photoInfos.size(); i++) {
                            // Each photo is decoded from its compressed path and passed through
                            // compressBitmap with 720. It is then written as a file under the
                            // cache directory's tmpupload folder.
                            Bitmap bitmap = BitmapFactory.decodeFile(photoInfos.get(i).getCompressPath(), BitmapUtil.getBitmapOption(2));
                            bitmap = BitmapUtil.compressBitmap(bitmap, 720);
                            File file = BitmapUtil.bitmapTofile(bitmap, getCacheDir() + "/tmpupload/");
                            fileslist.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A user type of 1 or below opens the certification screen instead of sending the
                // request. The photo files are built either way.
                if (spUtils.getUserType()<=1){
                    startActivity(new Intent(ApplyRefundActivity.this,ShCertificationActivity.class));
                }else {
                    // The dialog is dismissed in both the onError and onResponse callbacks.
                    loadingDialog.show();
                    applyRefund();
                }
            }
        });
    }

    public  void applyRefund() {
        Map<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("orderId", orderId);
        params.put("account", spUtils.getPhone());
        // Multipart post carrying the bearer token, with the photos under the field name "files".
        // With no photos the array is simply empty.
        OkhttpUtils.getInstance().postFiles(Url.APPLY_REFUND, params,
                "Bearer "+spUtils.getToken(),
                                            fileslist.toArray(new File[fileslist.size()]),
                                            "files",
                                            new OkhttpUtils.ResultCallback<BaseData>() {
                                                @Override
                                                public void onError(Request request, Exception e) {
                                                    loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void onResponse(BaseData data) {
                                                    loadingDialog.dismiss();
                                                    // A null response only dismisses the dialog, with no
                                                    // message shown.
                                                    if (data != null) {
                                                        if (data.resultCode == 1000) {
                                                            Toasts.makeText(data.message);
                                                            // Result code 2 tells the calling screen that the
                                                            // refund request went through.
                                                            setResult(2);
                                                            finish();
                                                        } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                                                            spUtils.saveUserId("");
                                                            spUtils.saveIsOpen(false);
                                                            spUtils.saveIsClickOpen(false);
                                                            spUtils.saveIsUseCar(false);
                                                            AppManager.getAppManager().finishAllActivity();
                                                            startActivity(new Intent(ApplyRefundActivity.this, LoginActivity.class));
                                                        } else {
                                                            Toasts.makeText(data.message);
                                                        }
                                                    }
                                                }
                                            });
    }

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        mImageUploadListener = onImageUploadListener;
    }

    /**
     * The chosen image's path and compressed path are forwarded by showInfo with the slot
     * position.
     */
    @Override
    public void takePic(final int position) {
        TakePhoto takePhoto = new TakePhoto(this, 3);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compresspath) {
                showInfo(position, path, compresspath);
            }
        });
        takePhoto.show();
    }

    @Override
    public void delPic(String url) {

    }

    /**
     * Wraps the one selection in a new local list, separate from the photoInfos field, and gives
     * it to the listener if one is set.
     */
    private void showInfo(final int position, String path, String compresspath) {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.setCompressPath(compresspath);
        photoInfo.setOriginalPath(path);
        photoInfos.add(photoInfo);
        if (mImageUploadListener != null)
            mImageUploadListener.onImageUploadList(photoInfos);
    }


}
