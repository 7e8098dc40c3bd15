/*
 * Payload with status, error and message text, the notes, and age and title lists.
 */
package com.belvador.buggy.babyshow.entity;

import java.util.List;

public class NotesListData {
    public int resultCode;
    public String error;
    public String message;
    public List<Notes> data;
    public List<AgeTheme> age;
    public List<AgeTheme> title;
}
