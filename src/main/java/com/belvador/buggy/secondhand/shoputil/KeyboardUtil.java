/*
 * The constructor binds the listener to the keyboard view, and attachTo picks the field that digit
 * and delete keys edit. Until a field is attached those keys do nothing, while OK and cancel still
 * reach their callbacks. Each other key builds the text the field would hold with the key in place
 * of the selection, and applies the edit only if that whole text still matches the price pattern,
 * so a rejected key leaves the field unchanged.
 */
package com.belvador.buggy.secondhand.shoputil;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.MyKeyBoardView;

/**
 * The price keyboard of the publish screens: digits, ".", delete, cancel and OK keys on the
 * activity's MyKeyBoardView (R.id.keyboard_view), typing into the attached field instead of the
 * system keyboard. A price keeps at most one "." and two decimals; a "." typed first becomes
 * "0.".
 */
public class KeyboardUtil {

    private Activity activity;
    private MyKeyBoardView keyboardView;
    private EditText editText;
    private OnOkClick mOnOkClick;
    private onCancelClick mOnCancelClick;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        // The activity's layout must already be set and hold a MyKeyBoardView with this id.
        keyboardView = (MyKeyBoardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_price));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Makes the keyboard type into editText and keeps the system keyboard away from it.
     */
    public void attachTo(EditText editText) {
        this.editText = editText;
        // setShowSoftInputOnFocus exists only from API 21; older versions get TYPE_NULL, which
        // also keeps the system keyboard from opening for the field.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides a system keyboard that may already be showing for the field.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        mOnOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (mOnOkClick != null) {
                    mOnOkClick.onOkClick();
                }
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (mOnCancelClick != null) {
                    mOnCancelClick.onCancellClick();
                }
                return;
            }
            if (editText == null) {
                return;
            }
            Editable editable = editText.getText();
            // Selection start and end can come in either order, so they are sorted; a negative
            // start (no cursor) means typing at the end.
            int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
            int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
            if (start < 0) {
                start = end = editable.length();
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // With a selection, delete removes it; with a bare cursor it removes the character
                // before it, and nothing at position 0.
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                return;
            }
            // Any other key code is inserted as the character it codes.
            String insert = String.valueOf((char) primaryCode);
            // Applies whenever the cursor is at position 0, not only in an empty field: with "5"
            // and the cursor before it, "." gives "0.5".
            if (".".equals(insert) && start == 0) {
                insert = "0.";
            }
            String text = editable.toString();
            // Example: with "12.3" and the cursor at the end, "4" gives "12.34", which matches and
            // is kept; a further "5" would give "12.345", three decimals, and is dropped. A second
            // "." fails the same way.
            if ((text.substring(0, start) + insert + text.substring(end)).matches("\\d*(\\.\\d{0,2})?")) {
                editable.replace(start, end, insert);
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancellClick();
    }
}
