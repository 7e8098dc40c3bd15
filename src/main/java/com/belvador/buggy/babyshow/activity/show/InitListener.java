package com.belvador.buggy.babyshow.activity.show;

/**
 * 加载回调
 */

public interface InitListener {
    /**
     * 加载成功
     */
    void onLoadSuccess();

    /**
     * 加载失败
     */
    void onLoadFail(String message);
}
