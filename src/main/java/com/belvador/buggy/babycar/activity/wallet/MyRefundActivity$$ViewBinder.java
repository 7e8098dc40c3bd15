/*
 * Binds the four views of the refund screen into the activity's fields, and clears them again.
 * bind looks up each id in the given source and casts the view onto its field, so ButterKnife
 * fails if a view is missing or has the wrong type. unbind sets the same four fields back to null.
 */
package com.belvador.buggy.babycar.activity.wallet;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class MyRefundActivity$$ViewBinder<T extends MyRefundActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {

        // The quoted field name is used only in the error that ButterKnife raises when this lookup
        // or cast fails.
        View toolbarView = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        t.toolbar = (Toolbar) finder.castView(toolbarView, R.id.toolbar, "field 'toolbar'");

        View rvAddphotoView = (View) finder.findRequiredView(source, R.id.rv_addphoto, "field 'rvAddphoto'");
        t.rvAddphoto = (RecyclerView) finder.castView(rvAddphotoView, R.id.rv_addphoto, "field 'rvAddphoto'");

        View btSubmitView = (View) finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'");
        t.btSubmit = (Button) finder.castView(btSubmitView, R.id.bt_submit, "field 'btSubmit'");

        View tvRecordView = (View) finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord'");
        t.tvRecord = (TextView) finder.castView(tvRecordView, R.id.tv_record, "field 'tvRecord'");
    }

    @Override
    public void unbind(T t) {
        // Clearing every field that bind set keeps the activity from holding its views after they
        // are released.
        t.toolbar = null;
        t.rvAddphoto = null;
        t.btSubmit = null;
        t.tvRecord = null;
    }
}
