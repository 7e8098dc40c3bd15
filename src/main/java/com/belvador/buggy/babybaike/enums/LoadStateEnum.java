/*
 * Three loading states: in progress, succeeded and failed.
 */
package com.belvador.buggy.babybaike.enums;

public enum LoadStateEnum {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
