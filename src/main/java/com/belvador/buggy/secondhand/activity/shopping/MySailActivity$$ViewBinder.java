/*
 * Fills MySailActivity's toolbar and lvMyCollect fields from the inflated layout in bind, failing
 * on a missing id, and sets both fields back to null in unbind.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class MySailActivity$$ViewBinder<T extends MySailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.lv_my_collect, "field 'lvMyCollect'");
        target.lvMyCollect = finder.castView(view, R.id.lv_my_collect, "field 'lvMyCollect'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, the refresh runnable in MySailActivity finds lvMyCollect null and skips
        // its list calls.
        target.toolbar = null;
        target.lvMyCollect = null;
    }
}
