/*
 * Response wrapper: a result code plus the nested NotesListData payload.
 */
package com.belvador.buggy.babyshow.entity;

public class NotesData {

    public int resultCode;
    public NotesListData data;
}
