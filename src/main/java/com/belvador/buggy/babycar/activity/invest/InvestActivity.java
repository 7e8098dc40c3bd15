package com.belvador.buggy.babycar.activity.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseDataDouble;
import com.belvador.buggy.babycar.entity.BaseDataList;
import com.belvador.buggy.babycar.entity.CarData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * 投资收益 (agent menu, user_type "4"): the agent's total profit from GET_INVEST_TOTLEMONEY and, from
 * GET_INVEST_DETAIL, one row per car of the agent: car number, rides and profit.
 */
public class InvestActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView tvTotleMoney;
    private ListView lvInvest;
    private SpUtils sp;

    @Override
    protected int setContent() {
        return R.layout.activity_invest;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTotleMoney = (TextView) findViewById(R.id.tv_totle_money);
        lvInvest = (ListView) findViewById(R.id.lv_invest);
        sp = SpUtils.getInstance(this);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        loadingDialog.show();
        requestTotleMoney();
        requestInvestDetail();
    }

    /*
    总收益
     */
    private void requestTotleMoney() {
        OkHttpUtils.get().url(Url.GET_INVEST_TOTLEMONEY + sp.getUserId()).addHeader("authorization", "Bearer " + sp.getToken())
                .build().execute(new GenCallback<BaseDataDouble>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseDataDouble data, int id) {
                loadingDialog.dismiss();
                if (data != null) {
                    if (data.resultCode == 1000) {
                        tvTotleMoney.setText(Utils.doubleFormat(data.data));
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        logout();
                    } else {
                        Toasts.makeText(data.error);
                    }
                }
            }
        });
    }

    /*
    每辆小车的收益
     */
    private void requestInvestDetail() {
        OkHttpUtils.get().url(Url.GET_INVEST_DETAIL + sp.getUserId()).addHeader("authorization", "Bearer " + sp.getToken())
                .build().execute(new GenCallback<BaseDataList>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(BaseDataList data, int id) {
                if (data != null && data.resultCode == 1000) {
                    List<String> rows = new ArrayList<>();
                    for (CarData car : data.data) {
                        rows.add("小车编号 " + car.cart_no + "\n使用" + car.cur_num + "次  收益" + Utils.doubleFormat(car.cur_cost) + "元");
                    }
                    lvInvest.setAdapter(new ArrayAdapter<>(InvestActivity.this, android.R.layout.simple_list_item_1, rows));
                }
            }
        });
    }

    private void logout() {
        sp.saveUserId("");
        sp.saveIsOpen(false);
        sp.saveIsClickOpen(false);
        sp.saveIsUseCar(false);
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(InvestActivity.this, LoginActivity.class));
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
