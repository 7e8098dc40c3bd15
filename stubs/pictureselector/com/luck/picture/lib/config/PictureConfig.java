// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): the selection-mode constant the app uses.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** selectionMode value for picking more than one item. */
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
