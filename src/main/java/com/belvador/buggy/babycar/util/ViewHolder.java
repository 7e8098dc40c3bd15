package com.belvador.buggy.babycar.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view inside a list row once and keeps it in the row's tag, so a recycled row does not
 * search its views again.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
