package com.belvador.buggy.babybaike.enums;

/**
 * Play mode: LOOP plays the list in order and wraps, SHUFFLE picks a random track, ONE repeats the
 * current track. The int value is what Preferences stores.
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    ONE(2);

    private int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The mode stored as value; an unknown value gives LOOP.
     */
    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return ONE;
            case 0:
            default:
                return LOOP;
        }
    }
}
