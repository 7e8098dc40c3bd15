/*
 * Shows lists of Notes as pages in a pager. Each page inflates a grid view and gives it a new
 * GvHomeBabyShowAdapter built on that page's list.
 */
package com.belvador.buggy.babyshow.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.widget.MyGridView;
import com.belvador.buggy.babyshow.entity.Notes;

import java.util.List;

public class HomeBabyShowVpAdater extends PagerAdapter {
    private final SpUtils spUtils;
    private List<List<Notes>> vpLists;
    private LayoutInflater inflater;
    private Context context;

    public HomeBabyShowVpAdater(Context context, List<List<Notes>> vpLists) {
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
        // Each page takes 95% of the pager's width, so part of the following page shows at the
        // edge.
        return 0.95f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<Notes> goods = vpLists.get(position);
        View view = inflater.inflate(R.layout.item_home_babyshow_vp, container, false);
        MyGridView gvGoods = (MyGridView) view.findViewById(R.id.gv_goods);
        // No share listener is set on these adapters, so share taps, and praise taps by a
        // logged-in user, have no effect in these grids.
        GvHomeBabyShowAdapter gvHomeGoodsAdapter = new GvHomeBabyShowAdapter(context, goods);
        gvGoods.setAdapter(gvHomeGoodsAdapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view created in instantiateItem.
        container.removeView((View) object);
    }


}
