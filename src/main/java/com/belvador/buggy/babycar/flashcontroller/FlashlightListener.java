/*
 * Callback pair: one method reports the new on/off state of the flashlight, the other reports an
 * integer error code.
 */
package com.belvador.buggy.babycar.flashcontroller;

/**
 * 打开/关闭闪光灯
 */
public interface FlashlightListener {
    void onFlashlightStateChanged(boolean enabled);

    void onFlashlightError(int error);
}
