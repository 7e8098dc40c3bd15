/*
 * Lets the user pick a report reason from a grid filled by the server, optionally type free text,
 * and post a report about the user whose id arrives in the intent's beUserId extra. setViews wires
 * the toolbar, adapter and listeners and starts the reason request; grid taps and text edits write
 * the shared fields name and mposition, which submitErrorMessage later reads. A loading dialog is
 * shown before each request and dismissed in both of its callbacks. Both response handlers treat
 * result code 1000 as success, 1005 or 1006 as a reason to clear stored login state and open the
 * login screen, and any other code as an error to toast.
 */
package com.belvador.buggy.babyshow.activity.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.ContainsEmojiEditText;
import com.belvador.buggy.babyshow.adapter.ReportAdapter;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.entity.NotesListData;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class ReportAvtivity extends BaseActivity {


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private String error_message;
    @Bind(R.id.gv_opencity)
    GridView gvOpencity;
    @Bind(R.id.et_beizhu)
    ContainsEmojiEditText etBeizhu;
    @Bind(R.id.bt_submit)
    Button btSubmit;
    /**
     * Serves the reason list to the grid and remembers which cell is highlighted.
     */
    private ReportAdapter submitRepairAdapter;
    private Notes notes;
    /**
     * Sent as babyReportContent: the tapped reason's name, or the field's text for the free-text
     * reason; null until a tap.
     */
    private String name;
    /**
     * Grid index of the last tap, sent as babyReportNum; still 0 if the user submits without
     * tapping.
     */
    private int mposition;
    private SpUtils sp;
    /**
     * From the launching intent's beUserId extra; null when the extra is absent.
     */
    private String beUserId;

    @Override
    protected int setContent() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews() {
        // getSupportActionBar returns the toolbar only after this call, so the two lines below
        // depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        // Must be ready before requestErrorCode below, which reads the token from it.
        sp = SpUtils.getInstance(this);
        submitRepairAdapter = new ReportAdapter(this);
        gvOpencity.setAdapter(submitRepairAdapter);
        beUserId = getIntent().getStringExtra("beUserId");
        // The free-text field stays locked until the free-text reason is tapped.
        etBeizhu.setEnabled(false);
        loadingDialog.show();
        requestErrorCode();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gvOpencity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The cast means every adapter item must be a Notes.
                notes = (Notes) adapterView.getAdapter().getItem(position);
                name = notes.name;
                // Picking this reason unlocks the field and adopts any text already in it; any
                // other reason locks it again, leaving name as that reason's name.
                if ("其它".equals(name)) {
                    etBeizhu.setEnabled(true);
                    // Taken from the field so that the text shown there becomes the content.
                    name = etBeizhu.getText().toString();
                } else {
                    etBeizhu.setEnabled(false);
                }
                // Passing the position to the adapter and redrawing moves the highlight to the
                // tapped cell.
                mposition = position;
                submitRepairAdapter.setClickPosition(position);
                submitRepairAdapter.notifyDataSetChanged();
            }
        });
        etBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps name in step with every edit, so typed text replaces the value copied at
                // tap time.
                name = editable.toString();
            }
        });

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed in both callbacks of submitErrorMessage.
                loadingDialog.show();
                submitErrorMessage();
            }
        });

    }

    /**
     * Posts with the stored bearer token and, on code 1000, hands a non-empty reason list to the
     * adapter; an empty or null list leaves the grid unchanged.
     */
    private void requestErrorCode() {
        OkHttpUtils.post().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.GET_REPORTEMNU)
                .build()
                .execute(new GenCallback<NotesListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("加载失败");
                    }

                    @Override
                    public void onResponse(NotesListData baseData, int id) {
                        loadingDialog.dismiss();
                        // A null body only dismisses the dialog, with no message.
                        if (null != baseData) {
                            if (baseData.resultCode == 1000) {
                                if (baseData.data != null && baseData.data.size() > 0) {
                                    submitRepairAdapter.setData(baseData.data);
                                }
                            } else if (baseData.resultCode == 1005 || baseData.resultCode == 1006) {
                                // Clears the stored user id and three flags, finishes every
                                // activity tracked by AppManager and starts LoginActivity.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ReportAvtivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText(baseData.error);
                            }
                        }
                    }


                });

    }

    /**
     * Sends the selection as a JSON body; for example a tap on position 3 sends babyReportNum "3",
     * since the int is turned into a string by concatenation.
     */
    private void submitErrorMessage() {
        Map<String, Object> params = new HashMap<>();
        params.put("babyReportNum", "" + mposition);
        params.put("babyReportContent", name);
        params.put("beUserId", beUserId);
        // The reporter's own id comes from stored preferences, the reported id from the intent.
        params.put("userId", sp.getUserId());

        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.REPORT)
                .addParams(params)
                .build()
                .execute(new GenCallback<BaseData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("提交失败");
                    }

                    @Override
                    public void onResponse(BaseData baseData, int id) {
                        loadingDialog.dismiss();
                        if (baseData != null) {
                            // Success closes the screen after the toast.
                            if (baseData.resultCode == 1000) {
                                Toasts.makeText("提交成功");
                                finish();
                            } else if (baseData.resultCode == 1005 || baseData.resultCode == 1006) {
                                // Same login-reset steps as in requestErrorCode.
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ReportAvtivity.this, LoginActivity.class));
                            } else {
                                Toasts.makeText(baseData.error);
                            }
                        }
                    }


                });
    }
}
