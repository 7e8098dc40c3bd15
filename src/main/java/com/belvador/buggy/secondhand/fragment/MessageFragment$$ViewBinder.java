/*
 * Looks up four views by id in the given source and stores them into a MessageFragment's list,
 * empty-state image, login button and login panel fields; unbind clears the same fields.
 */
package com.belvador.buggy.secondhand.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bm.corelibs.views.AutoLoadingListView;
import com.belvador.buggy.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted field
        // description labels that error; castView then converts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.lv_mesaage, "field 'lvMessage'");
        target.lvMessage = finder.castView(view, R.id.lv_mesaage, "field 'lvMessage'");
        view = finder.findRequiredView(source, R.id.iv_no_message, "field 'ivNoMessage'");
        target.ivNoMessage = finder.castView(view, R.id.iv_no_message, "field 'ivNoMessage'");
        view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
        target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
        view = finder.findRequiredView(source, R.id.ll_loginInfo, "field 'llLoginInfo'");
        target.llLoginInfo = finder.castView(view, R.id.ll_loginInfo, "field 'llLoginInfo'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the four fields assigned in bind, so the target keeps no view references
        // afterwards.
        target.lvMessage = null;
        target.ivNoMessage = null;
        target.btLogin = null;
        target.llLoginInfo = null;
    }
}
