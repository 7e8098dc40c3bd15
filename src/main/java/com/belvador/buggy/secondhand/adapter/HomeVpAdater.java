/*
 * Pages the home screen's goods, with one sublist per page shown in a grid backed by its own
 * GvHomeGoodsAdapter. Each page is 95% of the pager width, so the edge of the next page shows.
 * Tapping a good opens its detail screen, or the login screen when SpUtils holds no user id.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.secondhand.activity.shopping.GoodsDetailActivity;
import com.belvador.buggy.secondhand.entity.Good;

import java.util.List;

public class HomeVpAdater extends PagerAdapter {
    private Context context;
    private List<List<Good>> vpLists;
    private LayoutInflater inflater;
    private final SpUtils spUtils;

    public HomeVpAdater(Context context, List<List<Good>> vpLists) {
        this.context = context;
        this.vpLists = vpLists;
        inflater = LayoutInflater.from(context);
        spUtils = SpUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return vpLists.size();
    }

    @Override
    public float getPageWidth(int position) {
        // 0.95 per page leaves 5% of the width for the neighbouring page.
        return 0.95f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<Good> goods = vpLists.get(position);
        // attachToRoot is false because addView below attaches the page; attaching here too would
        // add it twice.
        View view = inflater.inflate(R.layout.item_home_vp, container, false);
        MyGridView gvGoods = (MyGridView) view.findViewById(R.id.gv_goods);
        GvHomeGoodsAdapter gvHomeGoodsAdapter = new GvHomeGoodsAdapter(context, goods);
        gvGoods.setAdapter(gvHomeGoodsAdapter);

        // The pager expects instantiateItem to add the page itself; destroyItem removes that same
        // view.
        container.addView(view);

        // 宝贝详情
        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null or empty user id counts as logged out; the login screen opens with
                // isLogin set true instead of the detail.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    // 检验登录状态
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    context.startActivity(intent);
                } else {
                    // The good is read through the grid's own adapter, so the position indexes
                    // this page's sublist rather than the whole pager.
                    Good good = (Good) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("good", good);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
