/*
 * Binds the home fragment's views. bind looks up seven views by id in source, casts each into the
 * matching fragment field, and routes clicks on rl_back to the fragment's onClick. unbind nulls
 * the same seven fields so the fragment holds no views once its layout is gone. Each lookup's
 * description string names the field, and for rl_back also the method, so a failed lookup points
 * straight at the annotation involved.
 */
package com.belvador.buggy.babybaike.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.view.TabPageIndicator;
import com.belvador.buggy.secondhand.view.NoScrollViewPager;

public class BabyBaikeHomeFragment$$ViewBinder<T extends BabyBaikeHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, reporting the given description, when the id is absent from
        // source, so every bound id must exist in the layout.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
        // DebouncingOnClickListener drops taps that arrive before the next main-thread frame, so a
        // quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rl_shop_search, "field 'rlShopSearch'");
        target.rlShopSearch = finder.castView(view, R.id.rl_shop_search, "field 'rlShopSearch'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set on the rl_back view stays attached
        // to that view.
        target.ivBack = null;
        target.rlBack = null;
        target.tvTitle = null;
        target.rlShopSearch = null;
        target.toolbar = null;
        target.indicator = null;
        target.viewPager = null;
    }
}
