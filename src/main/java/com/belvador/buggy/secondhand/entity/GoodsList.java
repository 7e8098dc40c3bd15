/*
 * Declares no fields or methods, so it holds no data of its own.
 */
package com.belvador.buggy.secondhand.entity;

public class GoodsList {
}
