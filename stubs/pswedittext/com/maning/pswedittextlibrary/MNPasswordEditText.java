// Stand-in for MNPasswordEditText (com.maning.pswedittextlibrary): a plain EditText for a payment password
// that tells its OnPasswordChangeListener the whole text after every change. Its length is capped by
// android:maxLength from the layout, else at 6 characters.
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This stub draws nothing of its own and reads none of the library's styling attributes, so the
 * text shows as a plain EditText shows it; the library instead paints its own password cells.
 */
public class MNPasswordEditText extends EditText {

    public interface OnPasswordChangeListener {
        void onPasswordChange(String password);
    }

    private OnPasswordChangeListener onPasswordChangeListener;

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean capped = false;
        for (InputFilter filter : getFilters()) {
            capped |= filter instanceof InputFilter.LengthFilter;
        }
        if (!capped) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onPasswordChangeListener != null) {
                    onPasswordChangeListener.onPasswordChange(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener onPasswordChangeListener) {
        this.onPasswordChangeListener = onPasswordChangeListener;
    }
}
