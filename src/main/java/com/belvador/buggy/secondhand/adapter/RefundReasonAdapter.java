package com.belvador.buggy.secondhand.adapter;

import android.content.Context;

import com.belvador.buggy.babyshow.adapter.ChooseGridAdapter;

/**
 * Grid of refund reasons; the chosen one is highlighted, none at first.
 */
public class RefundReasonAdapter extends ChooseGridAdapter<String> {

    public RefundReasonAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
