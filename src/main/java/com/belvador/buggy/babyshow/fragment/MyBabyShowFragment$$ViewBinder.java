/*
 * Binds the views of MyBabyShowFragment and hooks its clicks: each view is looked up by id in the
 * given source, cast and stored in the matching fragment field, and tappable rows also get a click
 * listener that forwards to the fragment's single onClick(View). bind() must run after the
 * fragment's layout exists and before any field is read, since onResume and the network callbacks
 * use these fields directly. unbind() is the counterpart, called when the view tree goes away, and
 * nulls every field that bind() set so the fragment stops holding views of a destroyed layout.
 */
package com.belvador.buggy.babyshow.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvador.buggy.R;

/**
 * Generic over T so the same binder serves MyBabyShowFragment and any subclass of it; the fields
 * it writes must stay non-private in the fragment, because this class assigns them directly from
 * the same package.
 */
public class MyBabyShowFragment$$ViewBinder<T extends MyBabyShowFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Walks the views in a fixed order; if any required id is absent, findRequiredView throws
     * before later fields are assigned, so a layout missing one view leaves the fragment half
     * bound and the failure names the field in its message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener below is attached to the view found
        // just before it, so a lookup and its listener must stay next to each other when
        // reordering.
        View view;
        // The description string feeds ButterKnife's error text when the id is missing; it
        // mentions both the field and onClick because this view serves both.
        view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
        // castView checks the found view against the field's declared type, so a layout that uses
        // a different widget class for this id fails here at bind time rather than later at a call
        // site.
        target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
        // A debouncing listener drops further clicks until its posted reset runs, so a double tap
        // on this row opens only one screen; the target is final so the anonymous class can call
        // it later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The toolbar and the image and text views from here on are only stored, not clickable
        // through this binder; their lookups still fail hard if the layout lacks them.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang'");
        target.ivTouxiang = finder.castView(view, R.id.iv_touxiang, "field 'ivTouxiang'");
        view = finder.findRequiredView(source, R.id.iv_certification, "field 'ivCertification'");
        target.ivCertification = finder.castView(view, R.id.iv_certification, "field 'ivCertification'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        // From here on, each row that the fragment's @OnClick list names repeats the pattern
        // above: bind the field, then attach a listener that hands the clicked view to the same
        // onClick, which tells the rows apart by view.getId().
        view = finder.findRequiredView(source, R.id.rl_certification, "field 'rlCertification' and method 'onClick'");
        target.rlCertification = finder.castView(view, R.id.rl_certification, "field 'rlCertification'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_publish, "field 'ivPublish'");
        target.ivPublish = finder.castView(view, R.id.iv_publish, "field 'ivPublish'");
        view = finder.findRequiredView(source, R.id.rl_my_publish, "field 'rlMyPublish' and method 'onClick'");
        target.rlMyPublish = finder.castView(view, R.id.rl_my_publish, "field 'rlMyPublish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_seil, "field 'ivSeil'");
        target.ivSeil = finder.castView(view, R.id.iv_seil, "field 'ivSeil'");
        // The numbered text views are bound only as fields; nothing attaches a listener to them
        // here.
        view = finder.findRequiredView(source, R.id.textView12, "field 'textView12'");
        target.textView12 = finder.castView(view, R.id.textView12, "field 'textView12'");
        view = finder.findRequiredView(source, R.id.rl_my_seil, "field 'rlMySeil' and method 'onClick'");
        target.rlMySeil = finder.castView(view, R.id.rl_my_seil, "field 'rlMySeil'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_buy, "field 'ivBuy'");
        target.ivBuy = finder.castView(view, R.id.iv_buy, "field 'ivBuy'");
        view = finder.findRequiredView(source, R.id.rl_my_buy, "field 'rlMyBuy' and method 'onClick'");
        target.rlMyBuy = finder.castView(view, R.id.rl_my_buy, "field 'rlMyBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_collet, "field 'ivCollet'");
        target.ivCollet = finder.castView(view, R.id.iv_collet, "field 'ivCollet'");
        view = finder.findRequiredView(source, R.id.rl_my_collet, "field 'rlMyCollet' and method 'onClick'");
        target.rlMyCollet = finder.castView(view, R.id.rl_my_collet, "field 'rlMyCollet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_shipping_address, "field 'ivShippingAddress'");
        target.ivShippingAddress = finder.castView(view, R.id.iv_shipping_address, "field 'ivShippingAddress'");
        view = finder.findRequiredView(source, R.id.rl_shipping_address, "field 'rlShippingAddress' and method 'onClick'");
        target.rlShippingAddress = finder.castView(view, R.id.rl_shipping_address, "field 'rlShippingAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
        target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
        view = finder.findRequiredView(source, R.id.rl_my_setting, "field 'rlMySetting' and method 'onClick'");
        target.rlMySetting = finder.castView(view, R.id.rl_my_setting, "field 'rlMySetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_renzheng, "field 'tvRenzheng'");
        target.tvRenzheng = finder.castView(view, R.id.tv_renzheng, "field 'tvRenzheng'");
        view = finder.findRequiredView(source, R.id.iv_mywallet, "field 'ivMywallet'");
        target.ivMywallet = finder.castView(view, R.id.iv_mywallet, "field 'ivMywallet'");
        view = finder.findRequiredView(source, R.id.rl_mywallet, "field 'rlMywallet' and method 'onClick'");
        target.rlMywallet = finder.castView(view, R.id.rl_mywallet, "field 'rlMywallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ivrepair, "field 'ivrepair'");
        target.ivrepair = finder.castView(view, R.id.ivrepair, "field 'ivrepair'");
        view = finder.findRequiredView(source, R.id.rl_personInfo, "field 'rlPersonInfo' and method 'onClick'");
        target.rlPersonInfo = finder.castView(view, R.id.rl_personInfo, "field 'rlPersonInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_xiajia, "field 'ivXiajia'");
        target.ivXiajia = finder.castView(view, R.id.iv_xiajia, "field 'ivXiajia'");
        view = finder.findRequiredView(source, R.id.textView11, "field 'textView11'");
        target.textView11 = finder.castView(view, R.id.textView11, "field 'textView11'");
        view = finder.findRequiredView(source, R.id.rl_my_xiajia, "field 'rlMyXiajia' and method 'onClick'");
        target.rlMyXiajia = finder.castView(view, R.id.rl_my_xiajia, "field 'rlMyXiajia'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The login prompt is a TextView rather than a row, yet it is wired the same way so a tap
        // reaches onClick with its own id.
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The last two rows are bound like the others, so their taps also reach onClick with their
        // ids.
        view = finder.findRequiredView(source, R.id.iv_collet_baby, "field 'ivColletBaby'");
        target.ivColletBaby = finder.castView(view, R.id.iv_collet_baby, "field 'ivColletBaby'");
        view = finder.findRequiredView(source, R.id.rl_my_collet_baby, "field 'rlMyColletBaby' and method 'onClick'");
        target.rlMyColletBaby = finder.castView(view, R.id.rl_my_collet_baby, "field 'rlMyColletBaby'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_publish_baby, "field 'ivPublishBaby'");
        target.ivPublishBaby = finder.castView(view, R.id.iv_publish_baby, "field 'ivPublishBaby'");
        view = finder.findRequiredView(source, R.id.rl_my_publish_baby, "field 'rlMyPublishBaby' and method 'onClick'");
        target.rlMyPublishBaby = finder.castView(view, R.id.rl_my_publish_baby, "field 'rlMyPublishBaby'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears all 33 fields that bind() assigned; the click listeners stay attached to the views,
     * so only the fragment's references are dropped, and any fragment code that reads a field
     * after this must cope with null.
     */
    @Override
    public void unbind(T target) {
        target.rlMessage = null;
        target.toolbar = null;
        target.ivTouxiang = null;
        target.ivCertification = null;
        target.ivRight = null;
        target.rlCertification = null;
        target.ivPublish = null;
        target.rlMyPublish = null;
        target.ivSeil = null;
        target.textView12 = null;
        target.rlMySeil = null;
        target.ivBuy = null;
        target.rlMyBuy = null;
        target.ivCollet = null;
        target.rlMyCollet = null;
        target.ivShippingAddress = null;
        target.rlShippingAddress = null;
        target.ivSetting = null;
        target.rlMySetting = null;
        target.tvName = null;
        target.tvRenzheng = null;
        target.ivMywallet = null;
        target.rlMywallet = null;
        target.ivrepair = null;
        target.rlPersonInfo = null;
        target.ivXiajia = null;
        target.textView11 = null;
        target.rlMyXiajia = null;
        target.tvLogin = null;
        target.ivColletBaby = null;
        target.rlMyColletBaby = null;
        target.ivPublishBaby = null;
        target.rlMyPublishBaby = null;
    }
}
