package com.belvador.buggy.babyshow.adapter;

import android.content.Context;

import com.belvador.buggy.babyshow.entity.AgeTheme;

import java.util.List;

/**
 * Grid of choices (sex, age, theme, visibility) on the publish screens. The cell at the click
 * position is highlighted; -1 highlights none.
 */
public class ThemeOrAgeAdapter extends ChooseGridAdapter<AgeTheme> {

    public ThemeOrAgeAdapter(Context context, List<AgeTheme> list) {
        super(context, list);
    }

    @Override
    protected String getText(AgeTheme item) {
        return item.name;
    }
}
