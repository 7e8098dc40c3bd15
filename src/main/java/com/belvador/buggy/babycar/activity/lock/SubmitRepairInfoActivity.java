/*
 * Loads the fault types from the server, lets the user tick several of them, and posts a fault
 * report. setViews shows the loading dialog and calls requestErrCode, whose callback fills
 * errCodes and the multi-choice ListView with the names in the same order. submitFaultReport maps
 * ticked positions back to errCodes ids, so the list rows and errCodes must stay index-aligned.
 * Both requests carry the stored user id and a Bearer token. A resultCode of 1005 or 1006 on
 * either request clears the stored login state and returns to LoginActivity.
 */
package com.belvador.buggy.babycar.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BaseDataList;
import com.belvador.buggy.babycar.entity.CarData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 故障上报: lists the car fault codes from GET_CAR_ERRCODE (id and name) to tick, and sends the car
 * number, the ticked ids (comma separated) and a description to ADD_FAULTREPORT.
 */
public class SubmitRepairInfoActivity extends BaseActivity {

    private Toolbar mToolbar;
    private EditText etCarnum;
    private ListView lvErrcode;
    private EditText etContent;
    private Button btSubmit;
    private SpUtils sp;
    /**
     * Starts empty, so a submit before the fault list arrives finds no ids and is rejected. A
     * successful load replaces it with the server's list.
     */
    private List<CarData> errCodes = new ArrayList<>();

    @Override
    protected int setContent() {
        return R.layout.activity_submit_repair_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        etCarnum = (EditText) findViewById(R.id.et_carnum);
        lvErrcode = (ListView) findViewById(R.id.lv_errcode);
        etContent = (EditText) findViewById(R.id.et_content);
        btSubmit = (Button) findViewById(R.id.bt_submit);
        sp = SpUtils.getInstance(this);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        // Multiple-choice mode is what makes getCheckedItemPositions in submitFaultReport report
        // the ticked rows.
        lvErrcode.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFaultReport();
            }
        });
        // Both callbacks of requestErrCode dismiss this dialog, on error and on any response.
        loadingDialog.show();
        requestErrCode();
    }

    /*
    获取故障类型
     */
    private void requestErrCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sp.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.GET_CAR_ERRCODE).addParams(params)
                .build().execute(new GenCallback<BaseDataList>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseDataList data, int id) {
                loadingDialog.dismiss();
                if (data != null) {
                    // 1000 is the success code. A null body, or any code other than 1000, 1005 and
                    // 1006, leaves the list as it is with no message.
                    if (data.resultCode == 1000) {
                        // errCodes and names are built in the same order, so list row i is the
                        // fault errCodes.get(i).
                        errCodes = data.data;
                        List<String> names = new ArrayList<>();
                        for (CarData errCode : errCodes) {
                            names.add(errCode.name);
                        }
                        lvErrcode.setAdapter(new ArrayAdapter<>(SubmitRepairInfoActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        logout();
                    }
                }
            }
        });
    }

    /*
    提交故障
     */
    private void submitFaultReport() {
        String cartNum = etCarnum.getText().toString().trim();
        // Only the length is checked: the trimmed car number must have exactly 9 characters,
        // whatever they are.
        if (cartNum.length() != 9) {
            Toasts.makeText("请输入正确的小车编号");
            return;
        }
        StringBuilder errCode = new StringBuilder();
        SparseBooleanArray checked = lvErrcode.getCheckedItemPositions();
        for (int i = 0; i < errCodes.size(); i++) {
            // getCheckedItemPositions can return null when the list has no choice mode. A position
            // reads true only while its row is ticked.
            if (checked != null && checked.get(i)) {
                // The ids are joined with commas and no leading separator. For example, ticking
                // rows 0 and 2, whose ids are 3 and 7, gives "3,7".
                errCode.append(errCode.length() > 0 ? "," : "").append(errCodes.get(i).id);
            }
        }
        // An empty builder means nothing is ticked, or the fault list never loaded, so no request
        // is sent.
        if (TextUtils.isEmpty(errCode)) {
            Toasts.makeText("请选择故障类型");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sp.getUserId());
        params.put("cartNum", cartNum);
        params.put("errCode", errCode.toString());
        // The description may be empty; only cartNum and errCode are validated before sending.
        params.put("content", etContent.getText().toString().trim());
        loadingDialog.show();
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.ADD_FAULTREPORT).addParams(params)
                .build().execute(new GenCallback<BaseData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseData data, int id) {
                loadingDialog.dismiss();
                if (data != null) {
                    if (data.resultCode == 1000) {
                        Toasts.makeText("提交成功，感谢您的反馈");
                        finish();
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        logout();
                    } else {
                        // Any other resultCode shows the server's error text and keeps the screen
                        // open so the user can resubmit.
                        Toasts.makeText(data.error);
                    }
                }
            }
        });
    }

    /**
     * Clears the stored user id and the three ride flags, closes every activity through
     * AppManager, and then opens LoginActivity.
     */
    private void logout() {
        sp.saveUserId("");
        sp.saveIsOpen(false);
        sp.saveIsClickOpen(false);
        sp.saveIsUseCar(false);
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(SubmitRepairInfoActivity.this, LoginActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
