/*
 * Fetches the goods categories from the server, lists them, and returns the tapped one to the
 * calling screen. initViews sets up the toolbar back button and the preferences helper, setViews
 * attaches an empty adapter, shows the loading dialog and starts the POST request, and the
 * response callback fills the adapter. A tap puts the chosen CategoryBean in the result under
 * "category" with result code 2. Codes 1005 and 1006 instead clear stored user state and open
 * login.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.adapter.PublishFilterAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.CategoryBean;
import com.belvador.buggy.secondhand.entity.ShopFliterData;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class ChooseFilterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_filter)
    ListView lvFilter;

    /**
     * Set in initViews and read by getGoodsFliter for the bearer token, so initViews has to run
     * before setViews starts the request.
     */
    private SpUtils spUtils;
    private PublishFilterAdapter publishFilterAdapter;

    @Override
    protected int setContent() {
        return R.layout.activity_choosefilter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spUtils = SpUtils.getInstance(this);

    }

    @Override
    protected void setViews() {
        // The adapter is attached empty and only gets rows when the request succeeds, so the list
        // stays blank on a network error or an empty category list.
        publishFilterAdapter = new PublishFilterAdapter(this);
        lvFilter.setAdapter(publishFilterAdapter);
        loadingDialog.show();
        getGoodsFliter();
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter rather than a stored list, so it matches
                // whatever setData last supplied.
                CategoryBean good = (CategoryBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("category", good);
                // Callers must check for result code 2 to read the "category" extra; backing out
                // through the toolbar just finishes without setting a result.
                setResult(2, intent);
                finish();
            }
        });
    }

    /**
     * Posts to the filter endpoint with the saved token as a bearer authorization header; both
     * callbacks dismiss the loading dialog that setViews showed.
     */
    private void getGoodsFliter() {
        OkHttpUtils
                .post()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(Url.GET_GOODS_FLITER)
                .build()
                .execute(new GenCallback<ShopFliterData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        Toasts.makeText("网络错误，请重试");
                    }

                    @Override
                    public void onResponse(ShopFliterData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            // Code 1000 is the only case that fills the list; a null response or
                            // any code other than 1000, 1005 and 1006 leaves the list as it is.
                            if (response.resultCode == 1000) {
                                if (response.data != null && response.data.category.size() > 0) {
                                    publishFilterAdapter.setData(response.data.category);
                                }
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // For codes 1005 and 1006 the stored user id and flags are
                                // cleared, AppManager is asked to finish all activities, and login
                                // is opened.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ChooseFilterActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }
}
