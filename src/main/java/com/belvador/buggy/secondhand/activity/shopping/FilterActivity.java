/*
 * Lets the user pick one tag in each of three groups fetched from the server (newness, price
 * range, product category) and returns the picks to the caller. setViews shows the loading dialog
 * and posts the request; on success the callback turns each group's beans into a name list and
 * hands it to its own init method, which builds a single-select tag adapter and a click listener.
 * The listeners keep 1-based positions in three public fields, and the confirm button sends them
 * as string extras with result code 2. Codes 1005 and 1006 clear stored user state and open login.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.AmountBean;
import com.belvador.buggy.secondhand.entity.CategoryBean;
import com.belvador.buggy.secondhand.entity.NewBean;
import com.belvador.buggy.secondhand.entity.ShopFliterData;
import com.belvador.buggy.secondhand.view.FlowLayout;
import com.belvador.buggy.secondhand.view.TagAdapter;
import com.belvador.buggy.secondhand.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class FilterActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.fl_degree)
    TagFlowLayout flDegree;
    @Bind(R.id.fl_price_range)
    TagFlowLayout flPriceRange;
    @Bind(R.id.fl_product_category)
    TagFlowLayout flProductCategory;
    @Bind(R.id.bt_sure)
    Button btSure;

    /**
     * Assigned first in initViews because getGoodsFliter, started from setViews, reads the token
     * from it.
     */
    private SpUtils spUtils;
    /**
     * Each of these three holds the 1-based index of the last tapped tag in its group, or -1 if
     * none was tapped; tapping the first price tag sets pricesPosition to 1.
     */
    public int oldNewPosition = -1;
    public int pricesPosition = -1;
    public int fliterPosition = -1;
    /**
     * Name lists built from the server response; the response callback replaces all three each
     * time it succeeds.
     */
    private List<String> oldNews;
    private List<String> prices;
    private List<String> products;

    @Override
    protected int setContent() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        // An empty prices list exists from the start; the response callback later swaps in a new
        // one.
        prices = new ArrayList<>();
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
    }

    @Override
    protected void setViews() {
        loadingDialog.show();
        getGoodsFliter();
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are sent as strings, so the caller has to parse them; an untouched
                // group arrives as "-1".
                Intent intent = new Intent();
                intent.putExtra("oldNewPosition", "" + oldNewPosition);
                intent.putExtra("pricesPosition", "" + pricesPosition);
                intent.putExtra("fliterPosition", "" + fliterPosition);
                // Result code 2 carries the three positions; the toolbar back button finishes with
                // no result set here.
                setResult(2, intent);
                finish();
            }
        });
    }

    /**
     * Copies the names into an array for the TagAdapter, limits the layout to one selected tag,
     * and records the tapped newness tag in oldNewPosition.
     */
    private void initoldNewDatas(List<String> list, TagFlowLayout fl) {
        int size = list.size();
        final String[] str = new String[size];
        for (int i = 0; i < size; i++) {
            str[i] = list.get(i);
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(str) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a TextView inflated from gv_choose_selected with fl supplying the
                // layout parameters, not attached on inflate.
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Adding 1 makes the stored index 1-based, so the first tag gives 1 and -1 stays
                // free to mean no choice.
                oldNewPosition = position + 1;
                return true;
            }
        });
    }

    /**
     * Same steps as initoldNewDatas, but the click listener writes pricesPosition.
     */
    private void iniPricesDatas(List<String> list, TagFlowLayout fl) {
        int size = list.size();
        final String[] str = new String[size];
        for (int i = 0; i < size; i++) {
            str[i] = list.get(i);
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(str) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the third price tag (position 2) stores 3.
                pricesPosition = position + 1;
                return true;
            }
        });
    }

    /**
     * Same steps again for product categories, recording the tap in fliterPosition.
     */
    private void initFliterDatas(List<String> list, TagFlowLayout fl) {
        int size = list.size();
        final String[] str = new String[size];
        for (int i = 0; i < size; i++) {
            str[i] = list.get(i);
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(str) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_choose_selected, fl, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public boolean setSelected(int Position, String s) {
                return false;
            }
        });
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                fliterPosition = position + 1;
                return true;
            }
        });
    }

    /**
     * Posts to the same filter endpoint as ChooseFilterActivity with the saved token; both
     * callbacks dismiss the loading dialog shown in setViews.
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
                            if (response.resultCode == 1000) {
                                // The server must supply all three lists whenever data is
                                // non-null, since each one is iterated directly below.
                                if (response.data != null) {
                                    List<NewBean> oldNews = response.data.oldNew;
                                    List<AmountBean> prices = response.data.amount;
                                    List<CategoryBean> product = response.data.category;
                                    // Fresh lists are created on every success, so a repeated
                                    // response replaces earlier names instead of appending to
                                    // them.
                                    FilterActivity.this.oldNews = new ArrayList<>();
                                    FilterActivity.this.prices = new ArrayList<>();
                                    FilterActivity.this.products = new ArrayList<>();
                                    for (int i = 0; i < oldNews.size(); i++) {
                                        FilterActivity.this.oldNews.add(oldNews.get(i).name);
                                    }
                                    // Each group's adapter is built only after its name list is
                                    // complete, because the init method copies the list into an
                                    // array at that moment.
                                    initoldNewDatas(FilterActivity.this.oldNews, flDegree); //崭新度

                                    for (int i = 0; i < prices.size(); i++) {
                                        FilterActivity.this.prices.add(prices.get(i).name);
                                    }
                                    iniPricesDatas(FilterActivity.this.prices, flPriceRange); //价格

                                    for (int i = 0; i < product.size(); i++) {
                                        // products here is the field assigned just above, while
                                        // product is the local list of CategoryBean items from the
                                        // response.
                                        products.add(product.get(i).category_name);
                                    }
                                    initFliterDatas(products, flProductCategory); //产品
                                }
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Codes 1005 and 1006 clear the stored user id and flags, ask
                                // AppManager to finish all activities and open login; a null
                                // response or any other code changes nothing beyond dismissing the
                                // dialog.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(FilterActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }
}
