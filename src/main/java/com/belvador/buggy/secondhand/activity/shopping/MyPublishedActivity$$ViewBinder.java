/*
 * Copies the views of MyPublishedActivity's layout into its fields, and later clears them. bind
 * looks up each id in source through the Finder and then casts the view to the field's type.
 * unbind sets the same eight fields to null. Every lookup is required, so bind can only succeed
 * once a layout containing all eight ids exists.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class MyPublishedActivity$$ViewBinder<T extends MyPublishedActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * When an id is absent from source, findRequiredView fails with an error naming the quoted
     * field, so binding stops at the first missing view. castView then checks the found view
     * against the declared type of the target field, for example a RadioGroup for rgMypublish.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rb_already_down, "field 'rbAlreadyDown'");
        target.rbAlreadyDown = finder.castView(view, R.id.rb_already_down, "field 'rbAlreadyDown'");
        view = finder.findRequiredView(source, R.id.rb_already_up, "field 'rbAlreadyUp'");
        target.rbAlreadyUp = finder.castView(view, R.id.rb_already_up, "field 'rbAlreadyUp'");
        view = finder.findRequiredView(source, R.id.rg_mypublish, "field 'rgMypublish'");
        target.rgMypublish = finder.castView(view, R.id.rg_mypublish, "field 'rgMypublish'");
        view = finder.findRequiredView(source, R.id.slide_ll, "field 'slideLl'");
        target.slideLl = finder.castView(view, R.id.slide_ll, "field 'slideLl'");
        view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish'");
        target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
        view = finder.findRequiredView(source, R.id.rl_publish, "field 'rlPublish'");
        target.rlPublish = finder.castView(view, R.id.rl_publish, "field 'rlPublish'");
        view = finder.findRequiredView(source, R.id.rl_publish_content, "field 'rlPublishContent'");
        target.rlPublishContent = finder.castView(view, R.id.rl_publish_content, "field 'rlPublishContent'");
    }

    /**
     * Dropping these references lets the views be collected together with their layout. Any later
     * use of these fields in the activity sees null.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.rbAlreadyDown = null;
        target.rbAlreadyUp = null;
        target.rgMypublish = null;
        target.slideLl = null;
        target.tvPublish = null;
        target.rlPublish = null;
        target.rlPublishContent = null;
    }
}
