/*
 * Binds the fragment's lvMyPublish field to the view with id lv_my_publish, failing if that view
 * is absent, and clears the field on unbind.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class AlreadyUpFragment$$ViewBinder<T extends AlreadyUpFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_my_publish, "field 'lvMyPublish'");
        target.lvMyPublish = finder.castView(view, R.id.lv_my_publish, "field 'lvMyPublish'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the field here is why the fragment's refreshCompleted runnable checks
        // lvMyPublish for null.
        target.lvMyPublish = null;
    }
}
