/*
 * Refund screen: the user attaches up to two pictures in a three-column grid, confirms in a
 * dialog, and the request is posted as a multipart upload. takePic opens TakePhoto for one
 * picture, and showInfo wraps the returned original and compressed paths in a PhotoInfo for the
 * listener set through setPicUploadListener. On submit, the compressed files of the photoInfos
 * list are sent with the user id and a bearer token. The reply's result code picks a finish
 * dialog, a return to login, or a prompt to pay an order.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.evrevex.takephoto.IMakePic;
import com.evrevex.takephoto.MakePicAdapter;
import com.evrevex.takephoto.OnImageUploadListener;
import com.evrevex.takephoto.PhotoInfo;
import com.evrevex.takephoto.TakePhoto;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.pay.UnpaidOrderActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.dialog.CustomDialog;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp3.Request;

/**
 * 我的退款
 */

public class MyRefundActivity extends BaseActivity implements IMakePic {

    /**
     * The view fields are filled in and cleared by MyRefundActivity$$ViewBinder in the same
     * package, which assigns them directly, so they must not be private.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rv_addphoto)
    RecyclerView rvAddphoto;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    @Bind(R.id.tv_record)
    TextView tvRecord;

    private MakePicAdapter mMakePicAdapter;
    private SpUtils sp;
    /**
     * The same list object is given to mMakePicAdapter and read again by submitTuikuanMessage.
     */
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * This stays null until setPicUploadListener is called. showInfo skips the hand-off while it
     * is null, so a picture picked before then is not passed on.
     */
    private OnImageUploadListener mImageUploadListener;
    private List<File> fileslist;

    @Override
    protected int setContent() {
        return R.layout.activity_myrefund;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The toolbar becomes the action bar, so getSupportActionBar returns it on the next two
        // lines. Its navigation icon just finishes this screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // sp supplies the user id and token at submit time and is cleared on a logout result, so
        // it must be set before the submit button can fire.
        sp = SpUtils.getInstance(this);

        photoInfos = new ArrayList<>();
        fileslist = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new FullyGridLayoutManager(this, 3);
        rvAddphoto.setLayoutManager(mLayoutManager);
        mMakePicAdapter = new MakePicAdapter(this, photoInfos, this, 20000);
        // The adapter is limited to two pictures, which also bounds the number of files uploaded.
        mMakePicAdapter.setMaxCount(2);
        rvAddphoto.setAdapter(mMakePicAdapter);
        rvAddphoto.setNestedScrollingEnabled(false);

    }

    @Override
    protected void setViews() {
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyRefundActivity.this, RefundsRecordActivity.class));
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CustomDialog customDialog = new CustomDialog(MyRefundActivity.this);
                customDialog.show();
                // Nothing is sent until the user confirms in this dialog, and only the confirm
                // listener starts the request.
                customDialog.showTitleAndMsg("退押金", "退押金后无法使用袋鼠小车", "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // loadingDialog stays up until one of the two request callbacks below
                        // dismisses it.
                        loadingDialog.show();
                        submitTuikuanMessage();
                    }
                }, null);
            }
        });
    }

    /**
     * 提交退款信息
     */
    private void submitTuikuanMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", "");
        params.put("identityNo", "");
        params.put("account", "");
        params.put("userId", sp.getUserId());
        params.put("accountType", "");
        params.put("refundType", "");
        // The files are the pictures the grid shows now, in grid order, so a deleted one is not sent.
        fileslist.clear();
        for (PhotoInfo photoInfo : photoInfos) {
            fileslist.add(new File(photoInfo.getCompressPath()));
        }
        // The request sends the params, the photo files under the part name "files", and "Bearer "
        // plus the stored token. With no pictures, the file array is empty.
        OkhttpUtils.getInstance().postFiles(Url.SUBMIT_TUIKUAN, params, "Bearer " + sp.getToken(), fileslist.toArray(new File[fileslist.size()]), "files", new OkhttpUtils.ResultCallback<BeanData>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only dismisses the loading dialog and shows a toast, so the
                // user can press submit again.
                loadingDialog.dismiss();
                Toasts.makeText("提交失败，请检查网络");
            }

            @Override
            public void onResponse(final BeanData data) {
                // The dialog is dismissed first, so every reply clears the loading state,
                // including a null body or a code not handled below, which shows nothing more.
                loadingDialog.dismiss();
                if (data != null) {
                    // Code 1000 shows the server's info text, and the screen finishes only when
                    // the user taps the dialog button.
                    if (data.resultCode == 1000) {
                        final CustomDialog customDialog = new CustomDialog(MyRefundActivity.this);
                        customDialog.show();
                        customDialog.showRefundFinish("退押金", data.info, "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                finish();
                            }
                        });
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        // Codes 1005 and 1006 blank the stored user id, reset the open, click and
                        // car flags, close all activities through AppManager and then start the
                        // login screen.
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MyRefundActivity.this, LoginActivity.class));
                    } else if (data.resultCode == 1001) {
                        if (data.data != null) {
                            // Under code 1001, only an isUnusualOrder of 1001 offers to open
                            // UnpaidOrderActivity. A null data or any other value shows
                            // data.message as a toast.
                            if (data.data.isUnusualOrder == 1001) {
                                final CustomDialog customDialog = new CustomDialog(MyRefundActivity.this);
                                customDialog.show();
                                customDialog.showRefundNotify("退押金", data.message, "去支付", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        Intent intent = new Intent(MyRefundActivity.this, UnpaidOrderActivity.class);
                                        // The whole data object goes under "UnpayOrder". putExtra
                                        // accepts it only because its type is Serializable or
                                        // Parcelable.
                                        intent.putExtra("UnpayOrder", data.data);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Toasts.makeText(data.message);
                            }
                        } else {
                            Toasts.makeText(data.message);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void delPic(String url) {
    }

    @Override
    public void setPicUploadListener(OnImageUploadListener onImageUploadListener) {
        // The listener is only stored here; showInfo is what calls it.
        this.mImageUploadListener = onImageUploadListener;
    }

    @Override
    public void takePic(final int position) {
        // A new TakePhoto is built for each request and shown at once. Its select callback runs
        // later, once a picture has been chosen.
        final TakePhoto takePhoto = new TakePhoto(this, 2);
        takePhoto.setOnPictureSelected(new TakePhoto.onPictureSelected() {
            @Override
            public void select(String path, String compresspath) {
                showInfo(position, path, compresspath);
            }
        });
        takePhoto.show();
    }

    /**
     * 保存上传数据
     */
    private void showInfo(int position, String path, String compresspath) {
        // This local list hides the photoInfos field, so the field gains the picture only if the
        // listener adds it there.
        List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

        PhotoInfo photoInfo = new PhotoInfo();
        // The compressed path is the one submitTuikuanMessage later turns into an upload file; the
        // original path is kept beside it.
        photoInfo.setCompressPath(compresspath);
        photoInfo.setOriginalPath(path);

        photoInfos.add(photoInfo);

        if (mImageUploadListener != null) {
            mImageUploadListener.onImageUploadList(photoInfos);
        }
    }

}
