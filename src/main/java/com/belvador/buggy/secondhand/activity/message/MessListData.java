/*
 * Holds one response: a result code plus a list of Messag entries.
 */
package com.belvador.buggy.secondhand.activity.message;

import java.util.List;

public class MessListData {

    public int resultCode;
    public List<Messag> data;
}
