/*
 * Lets the user enter a receiver address, or change an existing one, and posts it to the server.
 * initViews loads the province, city and area lists for a three-level picker. When an addressId
 * extra is present, it switches to edit mode and fetches that address to fill the form. setViews
 * wires the area label to the picker and the save button to validation, followed by saveAddress or
 * modifyAddress. The picker callback, the fetch callback and both save methods share the province,
 * city and area fields, and a successful save sets result code 2 and finishes.
 */
package com.belvador.buggy.secondhand.activity.address;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.pickerview.OptionsPickerView;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.TextTool;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Address;
import com.belvador.buggy.secondhand.entity.AddressData;
import com.belvador.buggy.secondhand.entity.Province;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.shoputil.GetAreaDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 添加新地址
 */

public class AddNewAddressActivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.textView13)
    TextView textView13;
    @Bind(R.id.cb_openorclose)
    CheckBox cbOpenorclose;
    @Bind(R.id.tv_choose_area)
    TextView tvChooseArea;
    @Bind(R.id.bt_save_address)
    Button btSaveAddress;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_detail_address)
    EditText etDetailAddress;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * These are parallel lists: citys.get(i) and areas.get(i) hold the cities and areas of
     * provinces.get(i), and areas.get(i).get(j) holds those of city j.
     */
    private ArrayList<Province> provinces;
    private ArrayList<ArrayList<String>> citys;
    private ArrayList<ArrayList<ArrayList<String>>> areas;
    /**
     * Non-empty only in edit mode; it decides both the title change on start and which save
     * request runs.
     */
    private String addressId;
    /**
     * The chosen province, city and area names sent by both save requests. The picker or the
     * fetched address sets them, and they are null until one of those runs.
     */
    private String province;
    private String city;
    private String area;
    private SpUtils spUtils;
    /**
     * Recomputed from the checkbox on every save, 1 when checked and 0 otherwise, then sent as a
     * string.
     */
    private int status;

    @Override
    protected int setContent() {
        return R.layout.activity_add_newaddress;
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
        GetAreaDataUtil getAreaDataUtil = new GetAreaDataUtil();
        getAreaDataUtil.initJsonData(this);
        provinces = getAreaDataUtil.getProvinces();
        citys = getAreaDataUtil.getCitys();
        areas = getAreaDataUtil.getAreas();
        addressId = getIntent().getStringExtra("addressId");
        if(!TextUtils.isEmpty(addressId)){//传过来的地址id不为空，表示是修改地址
            tvTitle.setText("修改收货地址");
            // The dialog is shown before the request and dismissed in both callbacks of
            // getAddressById.
            loadingDialog.show();
            getAddressById(addressId);
        }
    }

    /**
     * Posts the id and, only for resultCode 1000 with a non-null address, fills the name, phone,
     * detail and area label. It also stores province, city and area, so a save without reopening
     * the picker still sends them.
     */
    private void getAddressById(String addressId) {
        Map<String,Object> params = new HashMap<>();
        params.put("id",addressId);
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .url(Url.GETADDR_BYID);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<AddressData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(AddressData data, int id) {
                        loadingDialog.dismiss();
                        if (data !=null && data.resultCode == 1000 && data.data!=null){
                               Address addr = data.data;
                            etName.setText(addr.name);
                            etPhone.setText(addr.phone);
                            // The label joins the three names with no separator, which also makes
                            // it differ from the text checked on save.
                            tvChooseArea.setText(addr.province+addr.city+addr.area);
                            province = addr.province;
                            city = addr.city;
                            area = addr.area;
                            etDetailAddress.setText(addr.addr);
                            // A status other than 0 or 1 leaves the checkbox as it was.
                            if (addr.status == 0){
                                cbOpenorclose.setChecked(false);
                            }else if (addr.status == 1){
                                cbOpenorclose.setChecked(true);
                            }
                        }
                    }
                });
    }

    @Override
    protected void setViews() {
        tvChooseArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the picker opens. The focus check skips the call
                // when no view holds focus, since there is then no window token to pass.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if(imm.isActive() && currentFocus != null){
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                showAreaPickerView();
            }
        });

        btSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, area, detail. The first failure shows its
                // toast and stops, so no request is sent and no dialog is shown.
                if(TextUtils.isEmpty(etName.getText().toString().trim())){
                    Toasts.makeText("请输入收货人的名字");
                    return;
                }
                if(!TextTool.validateMobilePhone(etPhone.getText().toString())){
                    Toasts.makeText("请输入正确的联系号码");
                    return;
                }
                // A label still equal to 请选择 means no area was picked for a new address, since
                // both the picker and the fetched address replace that text.
                if("请选择".equals(tvChooseArea.getText().toString().trim())){
                    Toasts.makeText("请选择所在区域");
                    return;
                }
                if(TextUtils.isEmpty(etDetailAddress.getText().toString().trim())){
                    Toasts.makeText("请输入详细地址");
                    return;
                }
                // In edit mode the return keeps saveAddress from also running, which would post a
                // second, new address.
                if(!TextUtils.isEmpty(addressId)){//传过来的地址id不为空，表示是修改地址
                    loadingDialog.show();
                    modifyAddress(addressId);
                    return;
                }

                loadingDialog.show();
                saveAddress();
            }
        });
    }

    /**
     * Sends the same fields as saveAddress plus the id to update, with road always an empty
     * string. On resultCode 1000 it sets result code 2, which the address list handles by
     * reloading, and finishes. Any other outcome leaves the form open with the dialog closed.
     */
    private void modifyAddress(String addressId) {
        Map<String,Object> params = new HashMap<>();
        params.put("id",addressId);
        params.put("userId",spUtils.getUserId());
        params.put("province",province);
        params.put("city",city);
        params.put("area",area);
        params.put("road","");
        if(cbOpenorclose.isChecked()){
            status = 1;
        }else {
            status = 0;
        }
        params.put("status",""+status);
        params.put("addr",etDetailAddress.getText().toString().trim());
        params.put("phone",etPhone.getText().toString().trim());
        params.put("name",etName.getText().toString().trim());
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .url(Url.UPDATE_ADDR);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if(data!=null && data.resultCode == 1000){
                            setResult(2);
                            finish();
                        }
                    }
                });

    }

    /**
     * Builds a new three-level picker over the parallel lists each time the label is clicked.
     */
    private void showAreaPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(AddNewAddressActivity.this,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                province = provinces.get(options1).getPickerViewText();
                // The three indexes walk the parallel lists. Picking (2, 0, 3) gives
                // provinces.get(2), citys.get(2).get(0) and areas.get(2).get(0).get(3), so
                // options2 is only meaningful inside the list chosen by options1.
                city = citys.get(options1).get(options2);
                area = areas.get(options1).get(options2).get(options3);
                // This local string shadows the area field only to build the label; the field was
                // already set above.
                String area =provinces.get(options1).getPickerViewText()+
                        citys.get(options1).get(options2) +
                        areas.get(options1).get(options2).get(options3);
                tvChooseArea.setText(area);

            }
        }).setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(provinces, citys, areas);//三级选择器

        pvOptions.show();
    }

    /**
     * Posts a new address for the stored user id, with the picked region and the trimmed text. On
     * resultCode 1000 it sets result code 2 and finishes; otherwise only the dialog is closed.
     */
    private void saveAddress() {
        Map<String,Object> params = new HashMap<>();
        params.put("userId",spUtils.getUserId());
        params.put("province",province);
        params.put("city",city);
        params.put("area",area);
        params.put("road","");
        if(cbOpenorclose.isChecked()){
            status = 1;
        }else {
            status = 0;
        }
        params.put("status",""+status);
        params.put("addr",etDetailAddress.getText().toString().trim());
        params.put("phone",etPhone.getText().toString().trim());
        params.put("name",etName.getText().toString().trim());
        PostStringBuilder builder = OkHttpUtils
                .postJson()
                .url(Url.ADD_NEWADDR);
        builder.addParams(params)
                .build()
                .execute(new GenCallback<ShopData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopData data, int id) {
                        loadingDialog.dismiss();
                        if(data!=null && data.resultCode == 1000){
                            setResult(2);
                            finish();
                        }
                    }
                });
    }
}
