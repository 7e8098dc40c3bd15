package com.belvador.buggy.babyshow.adapter;

import android.content.Context;

import com.belvador.buggy.babyshow.entity.Notes;

/**
 * Grid of report reasons (Notes.name) on the report screen; the chosen one is highlighted.
 */
public class ReportAdapter extends ChooseGridAdapter<Notes> {

    public ReportAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getText(Notes item) {
        return item.name;
    }
}
