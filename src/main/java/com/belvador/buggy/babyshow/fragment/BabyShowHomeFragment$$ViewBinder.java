/*
 * Wires the fragment's views and click handling. bind() looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. It also gives the back and
 * search containers a debouncing listener that forwards to the target's onClick. unbind() clears
 * the same seven fields, so the target keeps no view references once its layout is gone.
 */
package com.belvador.buggy.babyshow.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvador.buggy.R;

public class BabyShowHomeFragment$$ViewBinder<T extends BabyShowHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rl_shop_search, "field 'rlShopSearch' and method 'onClick'");
        target.rlShopSearch = finder.castView(view, R.id.rl_shop_search, "field 'rlShopSearch'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.vp_navigation, "field 'vpNavigation'");
        target.vpNavigation = finder.castView(view, R.id.vp_navigation, "field 'vpNavigation'");
    }

    @Override public void unbind(T target) {
        target.ivBack = null;
        target.rlBack = null;
        target.tvTitle = null;
        target.rlShopSearch = null;
        target.toolbar = null;
        target.indicator = null;
        target.vpNavigation = null;
    }
}
