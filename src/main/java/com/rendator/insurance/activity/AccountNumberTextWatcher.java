/*
 * Spaces the digits in an EditText into groups of four as single characters are typed. A character
 * inserted inside the text regroups the whole string, and one typed at the end adds a single space
 * when a group fills. If this watcher is attached to editText, each setText call re-enters
 * onTextChanged with a nonzero before, and the first test in onTextChanged ignores that call.
 */
package com.rendator.insurance.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 格式化文本框输入
 */
class AccountNumberTextWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Unboxed when the cursor is placed after an added space, so it must be non-null by then.
     */
    private final Integer maxLength;
    final BaseActivity owner;

    /**
     * 构造一个新的实例
     *
     * @param owner
     * @param editText
     * @param maxLength
     */
    AccountNumberTextWatcher(BaseActivity owner, EditText editText, Integer maxLength) {
        this.owner = owner;
        this.editText = editText;
        this.maxLength = maxLength;
    }

    // region METHOD - OVERRIDE - METHOD - FROM TextWatcher
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && before == 0) {
            String strText = this.editText.getText().toString();
            String strSource = strText.trim().replaceAll(" ", "");
            if (start < strText.length() - 1) {
                // A character typed inside the number regroups the whole number in fours, and the
                // cursor stays right after the typed character.
                String strResult = strSource.replaceAll("(.{4})(?=.)", "$1 ");
                // Counts the non-space characters up to and including the typed one. For example,
                // typing 9 at index 2 of "1234 5678" gives "12934 5678", so typed is 3, the result
                // is "1293 4567 8" and the cursor goes to 3 + 2/4 = 3.
                int typed = strText.substring(0, start + 1).replaceAll(" ", "").length();
                editText.setText(strResult);
                editText.setSelection(
                        Math.min(typed + (typed - 1) / 4, editText.getText().length()));
            }
            else if (!strText.endsWith(" ")) {
                // 银行卡每4位后加一个空白分隔符
                if (strSource.length() > 0 && strSource.length() % 4 == 0) {
                    // For example, "1234" becomes "1234 ", with the cursor after the space while
                    // the length is still below maxLength - 1.
                    editText.setText(strText + " ");
                    if (strText.length() < this.maxLength - 1) {
                        editText.setSelection(strText.length() + 1);
                    }
                    else {
                        editText.setSelection(strText.length());
                    }
                }
                else if (strText.length() > 0 && strText.length() % 5 == 0) {
                    // Reached when the digit count is not a multiple of four but the text length
                    // is a multiple of five. For example, "12345" becomes "1234 5" with the cursor
                    // at 6.
                    String strResult =
                            strText.substring(0, strText.length() - 1)
                                    + " "
                                    + strText.substring(strText.length() - 1);
                    editText.setText(strResult);
                    if (strText.length() < this.maxLength - 1) {
                        editText.setSelection(strText.length() + 1);
                    }
                    else {
                        editText.setSelection(strText.length());
                    }
                }
            }
        }
    }
}
