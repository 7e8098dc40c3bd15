/*
 * Finds six views by id in the given source and assigns them to a MessageHomeFragment's toolbar,
 * two tab radio buttons, their radio group, the tab strip and the content container; unbind nulls
 * the same six fields. Every lookup uses findRequiredView, which throws when the id is missing,
 * then castView, which converts the view to the field's type; the quoted field name labels either
 * error.
 */
package com.belvador.buggy.secondhand.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class MessageHomeFragment$$ViewBinder<T extends MessageHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rb_order_message, "field 'rbOrderMessage'");
        target.rbOrderMessage = finder.castView(view, R.id.rb_order_message, "field 'rbOrderMessage'");
        view = finder.findRequiredView(source, R.id.rb_nearby_contacts, "field 'rbNearbyContacts'");
        target.rbNearbyContacts = finder.castView(view, R.id.rb_nearby_contacts, "field 'rbNearbyContacts'");
        view = finder.findRequiredView(source, R.id.rg_message, "field 'rgMessage'");
        target.rgMessage = finder.castView(view, R.id.rg_message, "field 'rgMessage'");
        view = finder.findRequiredView(source, R.id.slide_ll, "field 'slideLl'");
        target.slideLl = finder.castView(view, R.id.slide_ll, "field 'slideLl'");
        // rl_publish_content is the container that MessageHomeFragment adds its MessageFragment
        // into, so its layout must provide this id.
        view = finder.findRequiredView(source, R.id.rl_publish_content, "field 'rlPublishContent'");
        target.rlPublishContent = finder.castView(view, R.id.rl_publish_content, "field 'rlPublishContent'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the six fields set in bind, so the target holds no view references
        // afterwards.
        target.toolbar = null;
        target.rbOrderMessage = null;
        target.rbNearbyContacts = null;
        target.rgMessage = null;
        target.slideLl = null;
        target.rlPublishContent = null;
    }
}
