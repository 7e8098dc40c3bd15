/*
 * Entry of the age and title lists in NotesListData: ids plus name.
 */
package com.belvador.buggy.babyshow.entity;

public class AgeTheme {
    public int amountId;
    public String name;
    public int oldNewId;
}
