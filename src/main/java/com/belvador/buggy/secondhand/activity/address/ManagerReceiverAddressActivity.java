/*
 * Lists the user's receiver addresses and handles the actions on them. initViews attaches the
 * adapter and starts getAddressList. setViews routes the adapter's three callbacks to
 * setFaultAddr, to AddNewAddressActivity in edit mode, and to deleteAddr, and also opens
 * AddNewAddressActivity for a new address. Both add and edit are started with request code 1, and
 * the list reloads when they return result code 2; successful set and delete requests reload it
 * too. Unless a noClick extra is given, tapping a row hands that row back to the caller and
 * closes.
 */
package com.belvador.buggy.secondhand.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.adapter.ManagerAddressAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopListData;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 管理收获地址
 */

public class ManagerReceiverAddressActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_address)
    ListView lvAddress;
    @Bind(R.id.bt_add_newaddress)
    Button btAddNewaddress;
    /**
     * Holds the rows shown in lvAddress; getAddressList replaces its data, and its listener raises
     * the per-row actions.
     */
    private ManagerAddressAdapter managerAddressAdapter;
    /**
     * Any non-empty value makes the list view-only; an absent or empty value lets a tap return the
     * row.
     */
    private String noClick;
    private SpUtils spUtils;

    @Override
    protected int setContent() {
        return R.layout.activity_managerreceiver_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noClick = getIntent().getStringExtra("noClick");
        managerAddressAdapter = new ManagerAddressAdapter(this);
        lvAddress.setAdapter(managerAddressAdapter);
        // getAddressList's callbacks close the dialog opened here, whether the request succeeds or
        // fails.
        loadingDialog.show();
        getAddressList();
    }

    @Override
    protected void setViews() {
        btAddNewaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 with no addressId extra, so the form opens for a new address.
                startActivityForResult(new Intent(ManagerReceiverAddressActivity.this,AddNewAddressActivity.class),1);
            }
        });
        managerAddressAdapter.setManagerAddressListener(new ManagerAddressAdapter.ManagerAddressListener() {
            @Override
            public void setFaultAddress(int id) {
                loadingDialog.show();
                setFaultAddr(id);
            }

            @Override
            public void editAddress(int id) {
                Intent intent = new Intent(ManagerReceiverAddressActivity.this,AddNewAddressActivity.class);
                // The int id is sent as a string extra, and its being non-empty is what puts the
                // form into edit mode.
                intent.putExtra("addressId",""+id);
                startActivityForResult(intent,1);
            }

            @Override
            public void deleteAddress(int id) {
                loadingDialog.show();
                deleteAddr(id);
            }
        });

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a tap, the row's object goes back under the key good with result code 2, the
                // same code the address form uses for success.
                if(TextUtils.isEmpty(noClick)){//这个不为null,只用于查看，不能点击
                    Good good = (Good)parent.getAdapter().getItem(position);
                    Intent intent =new Intent();
                    intent.putExtra("good",good);
                    setResult(2,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Loads the user's addresses. A resultCode of 1000 with a list replaces the adapter
     * data, an empty list included. A resultCode of 1005 or 1006 clears
     * the stored user id and flags, closes every activity and opens login.
     */
    private void getAddressList() {
        Map<String,Object> params = new HashMap<>();
        params.put("userId",spUtils.getUserId());
        // Only this request adds the stored token as a Bearer authorization header.
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .addHeader("authorization","Bearer "+spUtils.getToken())
                .url(Url.UPPER_FRAME)
                .url(Url.ADDRESS_LIST);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopListData data, int id) {
                        // The dialog closes first, so it is gone whichever branch follows,
                        // including the move to login.
                        loadingDialog.dismiss();
                        if (data !=null){
                            if(data.resultCode == 1000){
                                // A null list leaves the current rows in place.
                                if(data.data != null){
                                    managerAddressAdapter.setData(data.data);
                                }
                            }else if (data.resultCode == 1005 || data.resultCode ==1006){
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ManagerReceiverAddressActivity.this, LoginActivity.class));
                            }else if (data.data == null){
                                managerAddressAdapter.setData(data.data);
                            }
                        }
                    }
                });
    }

    /**
     * Posts the user id and row id to SET_DEFAULT_ADDRESS. On resultCode 1000 it reloads the list
     * and shows a toast; any other result, or an error, only closes the dialog.
     */
    private void setFaultAddr(int id) {
        Map<String,Object> params = new HashMap<>();
        params.put("userId",spUtils.getUserId());
        params.put("id",""+id);
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .url(Url.SET_DEFAULT_ADDRESS);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopListData data, int id) {
                        loadingDialog.dismiss();
                        if(data !=null && data.resultCode ==1000){
                            // This reload runs without showing the dialog again, so the list
                            // refreshes in place.
                            getAddressList();
                            Toasts.makeText("设置成功");
                        }
                    }
                });
    }

    /**
     * Posts the user id and row id to DELETE_ADDR. On resultCode 1000 the list is reloaded,
     * otherwise the server's error text is shown as a toast, and a network error only closes the
     * dialog.
     */
    private void deleteAddr(int id) {
        Map<String,Object> params = new HashMap<>();
        params.put("userId",spUtils.getUserId());
        params.put("id",""+id);
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .url(Url.DELETE_ADDR);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopListData data, int id) {
                        loadingDialog.dismiss();
                        if(data !=null){
                            if (data.resultCode ==1000){
                                getAddressList();
                            }else {
                                Toasts.makeText(data.error);
                            }
                        }
                    }
                });
    }

    /**
     * Returns from AddNewAddressActivity after either adding or editing. The form sets result code
     * 2 only after a resultCode 1000 reply, so leaving it with back or the toolbar arrow does not
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 2){//添加新地址回来
            loadingDialog.show();
            getAddressList();
        }
    }
}
