/*
 * Wires each view in the certification layout to the matching field of a CertificationActivity and
 * clears those fields again. bind looks up each id in source with findRequiredView, which raises
 * an error naming the quoted field if the view is absent, then casts it to the field's declared
 * type. unbind nulls the same ten fields, so the activity no longer holds its views once unbound.
 * Any field added to one method must be added to the other, or it stays bound or stays null.
 */
package com.belvador.buggy.babycar.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.belvador.buggy.R;

public class CertificationActivity$$ViewBinder<T extends com.belvador.buggy.babycar.activity.login.CertificationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The reused local view holds each lookup only until the cast that follows, so the order
        // of pairs does not matter.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.ll_step1, "field 'llStep1'");
        target.llStep1 = finder.castView(view, R.id.ll_step1, "field 'llStep1'");
        view = finder.findRequiredView(source, R.id.ll_step2, "field 'llStep2'");
        target.llStep2 = finder.castView(view, R.id.ll_step2, "field 'llStep2'");
        view = finder.findRequiredView(source, R.id.ll_step3, "field 'llStep3'");
        target.llStep3 = finder.castView(view, R.id.ll_step3, "field 'llStep3'");
        view = finder.findRequiredView(source, R.id.ll_step4, "field 'llStep4'");
        target.llStep4 = finder.castView(view, R.id.ll_step4, "field 'llStep4'");
        view = finder.findRequiredView(source, R.id.prl_step, "field 'prlStep'");
        target.prlStep = finder.castView(view, R.id.prl_step, "field 'prlStep'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
        target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
        view = finder.findRequiredView(source, R.id.bt_goauthentication, "field 'btGoauthentication'");
        target.btGoauthentication = finder.castView(view, R.id.bt_goauthentication, "field 'btGoauthentication'");
    }

    @Override
    public void unbind(T target) {
        // Fields are nulled in the same order as bind assigns them, one per bound view, with no
        // lookup needed.
        target.toolbar = null;
        target.llStep1 = null;
        target.llStep2 = null;
        target.llStep3 = null;
        target.llStep4 = null;
        target.prlStep = null;
        target.tvTips = null;
        target.etName = null;
        target.etId = null;
        target.btGoauthentication = null;
    }
}
