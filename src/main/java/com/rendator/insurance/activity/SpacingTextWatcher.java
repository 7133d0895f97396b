/*
 * Inserts separator spaces into a number EditText as the user types, grouping it as 3 digits, 4
 * digits, then the rest (e.g. "123 4567 8"). It reacts only to a single inserted character and
 * rewrites the whole text with setText. That triggers the watcher again, but the nested call sees
 * a multi-character replacement and does nothing. The cursor then moves past the new space unless
 * that would reach maxLength - 1.
 */
package com.rendator.insurance.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SpacingTextWatcher implements TextWatcher {

    final BaseActivity activity;
    private final EditText editText;
    private final Integer maxLength;

    SpacingTextWatcher(BaseActivity activity, EditText editText, Integer maxLength) {
        this.activity = activity;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        //如果输入新的字符
        if(count == 1 && before == 0) {
            //输入第3位或第8位字符后自动加空格
            if ((start == 2 && s.length() == 3)
                    || (start == 7 && s.length() == 8)) {
                // Typing the third character (index 2) or the eighth (index 7) appends a space.
                // For example, "12" plus "3" becomes "123 " with the cursor after the space.
                this.editText.setText(s + " ");
                if (s.length() < maxLength - 1) {
                    this.editText.setSelection(s.length() + 1);
                } else {
                    this.editText.setSelection(s.length());
                }
                return;
            }

            //第3位或第8位后缺少空格时自动插入空格
            if ((start == 3 && s.length() == 4 && !s.toString().endsWith(" "))
                    || (start == 8 && s.length() == 9
                    && !s.toString().endsWith(" "))) {

                // Fills a missing space. If the user deletes the space in "123 " and then types
                // "4", the text "1234" becomes "123 4".
                this.editText.setText(s.subSequence(0, start) + " " + s.subSequence(start, s.length()));
                if (s.length() < maxLength - 1) {
                    this.editText.setSelection(s.length() + 1);
                } else {
                    this.editText.setSelection(s.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
