package com.belvador.buggy.babyshow.activity.show;

/**
 * 压缩回调
 */

public interface CompressListener {
    /**
     * 压缩成功
     * @param savePath 压缩后文件路径
     */
    void onExecSuccess(String savePath);

    /**
     * 压缩失败
     * @param message
     */
    void onExecFail(String message);

    /**
     * 压缩进度
     * @param percent
     */
    void onExecProgress(String percent);
}
