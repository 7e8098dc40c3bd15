/*
 * Shows another user's profile with a paged, pull-to-refresh list of that user's goods. The header
 * comes from the UserInfo passed as the "sellInfo" extra. The list comes from posting the
 * "createUser" extra and currentPage to Url.GOODS_LIST. Pull-down resets to page 1 and clears the
 * list, and pull-up moves to the next page. A failed request or a null reply moves currentPage
 * back, but never below 1. Loaded items build up in goods and are handed to SailGoodAdapter, and
 * tapping an item opens GoodsDetailActivity with that Good.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bm.corelibs.views.AutoLoadingListView;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity;
import com.belvador.buggy.secondhand.adapter.SailGoodAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopListData;
import com.belvador.buggy.secondhand.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * SellerPersonInfoActivity is a class to describe 他人主页
 */
public class SellerPersonInfoActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.lv_sail_good)
    AutoLoadingListView lvSailGood;
    @Bind(R.id.iv_is_renzheng)
    ImageView ivIsRenzheng;
    private SpUtils spUtils;
    private UserInfo sellInfo;
    private String createUser;
    /**
     * A 1-based page index sent as pageIndex. Both pull directions and both request callbacks
     * change it.
     */
    private int currentPage = 1;
    private SailGoodAdapter sailGoodAdapter;
    /**
     * Every page loaded since the last pull-down. Each successful page is appended, so the list
     * grows instead of being replaced.
     */
    private List<Good> goods;
    private Handler handler;
    /**
     * Ends both the load-more indicator and the pull-refresh indicator. It does nothing once
     * lvSailGood has been set to null.
     */
    private Runnable refreshCompleted = new Runnable() {
        @Override
        public void run() {
            if (null != lvSailGood) {
                lvSailGood.OnLoadingFinished();
                lvSailGood.onRefreshComplete();
            }
        }
    };

    @Override
    protected int setContent() {
        return R.layout.activity_sellerpersoninfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(SellerPersonInfoActivity.this);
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
        // sellInfo may be absent. In that case the header is left as the layout defines it, but
        // the goods still load using createUser.
        sellInfo = (UserInfo) getIntent().getSerializableExtra("sellInfo");
        createUser = getIntent().getStringExtra("createUser");
        if (sellInfo != null) {
            // Shows the app logo while the image loads and if it fails. The image is
            // center-cropped and then passed through GlideCircleTransform.
            Glide
                    .with(this)
                    .load(sellInfo.head_img)
                    .placeholder(R.mipmap.ic_app_logo)
                    .error(R.mipmap.ic_app_logo)
                    .centerCrop()
                    .transform(new GlideCircleTransform(this))
                    .into(ivTouxiang);
            tvNickname.setText(sellInfo.nick_name);
            int type = sellInfo.type;
            // A type above 1 shows ic_sailperson. Types 1, 0 and below show ic_no_renzheng.
            if (type > 1) {
                ivIsRenzheng.setImageResource(R.mipmap.ic_sailperson);
            } else {
                ivIsRenzheng.setImageResource(R.mipmap.ic_no_renzheng);
            }
        }
        sailGoodAdapter = new SailGoodAdapter(this);
        lvSailGood.setAdapter(sailGoodAdapter);
        // goods and handler are created before the first request because its callbacks append to
        // goods and post through handler.
        goods = new ArrayList<Good>();
        handler = new Handler();
        loadingDialog.show();
        getNearbyGoodsList();
    }

    @Override
    protected void setViews() {

        // Turns on pull-down for the list and sends both pull directions to listener, defined
        // below.
        lvSailGood.enablePullDownToRefresh();
        lvSailGood.setOnRefreshListener(listener);
        lvSailGood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the item from the view's own adapter rather than from goods, so the
                // position is resolved by that adapter.
                Good good = (Good) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SellerPersonInfoActivity.this, GoodsDetailActivity.class);
                intent.putExtra("good", good);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts refreshCompleted to the thread that created handler in initViews, so the indicators
     * stop on that thread.
     */
    public void onRefreshCompleted() {
        handler.post(refreshCompleted);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Goes back to page 1 and empties the list before reloading. It also turns load-more
            // back on, since an error code may have turned it off.
            currentPage = 1;
            goods.clear();
            sailGoodAdapter.notifyDataSetChanged();
            lvSailGood.enableLoading();
            getNearbyGoodsList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Moves to the next page before the request runs. The callbacks undo this if the
            // request fails or returns null.
            currentPage++;
            getNearbyGoodsList();
        }
    };

    /**
     * Sends fixed filters along with the seller's id and the current page: type "0", status "1",
     * and empty city and text.
     */
    public void getNearbyGoodsList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", currentPage);
        params.put("type", "0");
        params.put("userId", createUser);
        params.put("city", "");
        params.put("text", "");
        params.put("status", "1");
        OkHttpUtils
                .postJson()
                .url(Url.GOODS_LIST)
                .addParams(params)
                .build()
                .execute(new GenCallback<ShopListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        onRefreshCompleted();
                        // Moves the page back so the next pull-up retries the same page. For
                        // example, a failed pull-up from page 2 to page 3 leaves currentPage at 2.
                        // Page 1 is never decreased.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(ShopListData response, int id) {
                        loadingDialog.dismiss();
                        if (response == null && currentPage > 1) {
                            currentPage--;
                        }

                        if (response != null) {
                            onRefreshCompleted();
                            if (response.resultCode == 1000) {
                                // Null data adds nothing. Otherwise the whole accumulated list,
                                // not just the new page, is passed to the adapter.
                                if (response.data != null) {
                                    goods.addAll(response.data);
                                    sailGoodAdapter.setData(goods);
                                }
                            } else {
                                // Codes 1005 and 1006 clear the stored login state, close every
                                // activity and open the login screen.
                                if (response.resultCode == 1005 || response.resultCode == 1006) {
                                    spUtils.saveUserId("");
                                    spUtils.saveIsOpen(false);
                                    spUtils.saveIsClickOpen(false);
                                    spUtils.saveIsUseCar(false);
                                    AppManager.getAppManager().finishAllActivity();
                                    startActivity(new Intent(SellerPersonInfoActivity.this, LoginActivity.class));
                                } else {
                                    // Any other code that is not 1000 turns off load-more until
                                    // the next pull-down turns it back on.
                                    lvSailGood.disableLoading();
                                }
                            }
                        }
                    }
                });
    }

}
