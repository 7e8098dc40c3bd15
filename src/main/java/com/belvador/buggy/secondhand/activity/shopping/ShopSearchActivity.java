/*
 * Goods search screen that hands the chosen keyword back to its caller instead of searching
 * itself. On start it shows the loading dialog and posts a request for the first page of hot
 * keywords. On success, initDatas fills the popular tag layout and copies the labels into
 * hotGoods. Pressing the keyboard's search action with a keyword, or tapping a hot tag, puts the
 * keyword in a "keyWord" extra, sets result code 3 and finishes. The cancel text just finishes.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopListData;
import com.belvador.buggy.secondhand.view.FlowLayout;
import com.belvador.buggy.secondhand.view.TagAdapter;
import com.belvador.buggy.secondhand.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class ShopSearchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_cancle)
    TextView tvCancle;
    @Bind(R.id.fl_nearlest_search)
    TagFlowLayout flNearlestSearch;
    @Bind(R.id.fl_popular_search)
    TagFlowLayout flPopularSearch;
    @Bind(R.id.lv_shop_search)
    AutoLoadingListView lvShopSearch;
    private List<String> historyGoods;
    /**
     * Holds the hot-keyword labels in tag order. Tag clicks index into this list.
     */
    private List<String> hotGoods;
    private SpUtils spUtils;
    @Bind(R.id.et_shop_search)
    EditText etShopSearch;
    @Bind(R.id.tv_hot_search)
    TextView tvHotSearch;

    @Override
    protected int setContent() {
        return R.layout.activity_shop_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        historyGoods = new ArrayList<String>();
        hotGoods = new ArrayList<String>();
        // The dialog is dismissed in both callbacks of getHotGoods.
        loadingDialog.show();
        getHotGoods();
    }

    //获取热门搜索
    private void getHotGoods() {
        Map<String, Object> params = new HashMap<>();
        // Only page 1 of the hot-keyword list is requested.
        params.put("pageIndex", 1);
        PostStringBuilder postStringBuilder = OkHttpUtils.postJson().url(Url.HOT_KEYPAGELIST).addHeader("authorization", "Bearer " + spUtils.getToken());
        postStringBuilder.addParams(params).build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopListData response, int id) {
                        loadingDialog.dismiss();
                        if (response != null) {
                            if (response.resultCode == 1000) {
                                // The hot-search title becomes visible here, only on code 1000.
                                tvHotSearch.setVisibility(View.VISIBLE);
                                initDatas(response.data, flPopularSearch);
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Codes 1005 and 1006 clear the saved user id and flags, call
                                // AppManager's finishAllActivity and open LoginActivity.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(ShopSearchActivity.this, LoginActivity.class));
                            }
                        }

                    }
                });
    }

    @Override
    protected void setViews() {
        tvCancle.setOnClickListener(this);
        //点击搜索
        etShopSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSend = false;
                // Only the keyboard's search action is handled. Other actions fall through and
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = etShopSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        Toasts.makeText("请输入商品名称");
                        // An empty keyword shows a toast and returns false, so the screen stays
                        // open.
                        return isSend;
                    }
                    //将关键字传过去
                    Intent intent = new Intent();
                    intent.putExtra("keyWord", keyWord);
                    // The caller receives result code 3 with the keyWord extra. Hot tag clicks
                    // return the same pair.
                    setResult(3, intent);
                    finish();

                    // finish() does not return from this method, so the flag is still set and the
                    // keyboard is still hidden below.
                    isSend = true;

                    // 隐藏软键盘
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the window token of the currently focused view.
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }
                }
                return isSend;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
        }
    }

    /**
     * Appends each Good's hotContext to hotGoods, builds the tag adapter over a copied array and
     * makes a tag click return that label.
     */
    private void initDatas(final List<Good> list, final TagFlowLayout fl) {
        for (int i = 0; i < list.size(); i++) {
            // Appending keeps position i of the tags equal to hotGoods.get(i). initViews calls
            // getHotGoods only once, which keeps this mapping.
            hotGoods.add(list.get(i).hotContext);
        }
        int size = hotGoods.size();
        final String[] arr = hotGoods.toArray(new String[size]);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // Limits the layout to one selected tag.
        fl.setMaxSelectCount(1);
        fl.setAdapter(new TagAdapter<String>(arr) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag is a TextView inflated from gv_shop_search. fl is passed as the parent
                // for layout params without attaching the view.
                TextView tv = (TextView) mInflater.inflate(R.layout.gv_shop_search,
                        fl, false);
                tv.setText(o);
                return tv;
            }

            @Override
            public boolean setSelected(int position, String o) {
                return false;
            }
        });
        //搜索热门关键字
        fl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                // position indexes hotGoods, which was filled in the same order as arr.
                intent.putExtra("keyWord", hotGoods.get(position));
                setResult(3, intent);
                finish();

                return true;
            }
        });
    }


}
