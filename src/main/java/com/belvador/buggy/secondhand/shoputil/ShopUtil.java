package com.belvador.buggy.secondhand.shoputil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the shop screens.
 */
public class ShopUtil {

    /**
     * Cuts list into pages of size items, in order; the last page holds the rest. 9 items in
     * pages of 4 give 4, 4 and 1. A null list gives no pages.
     */
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        if (list == null) {
            return pages;
        }
        for (int i = 0; i < list.size(); i += size) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
