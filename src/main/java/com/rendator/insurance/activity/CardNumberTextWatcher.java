/*
 * Formats a card number typed into an EditText by inserting a space after the sixth and fifteenth
 * characters, and switches the field between numeric and text keyboards around position 19. All
 * the work happens in onTextChanged, which reacts only to deletions and to single-character
 * insertions. setText calls it again with start 0 and count equal to the whole new length, which
 * matches no branch.
 */
package com.rendator.insurance.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberTextWatcher implements TextWatcher {
	final BaseActivity activity;
	private final EditText editText;
	private final Integer maxLength;

	CardNumberTextWatcher(BaseActivity activity, EditText editText, Integer maxLength) {
		this.activity = activity;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A count of 0 means characters were removed: deleting back to position 19 keeps the text
		// keyboard, and any other deletion restores the numeric one.
		if (count == 0) {
			if (start == 19) {
				if(editText.getInputType() != InputType.TYPE_CLASS_TEXT) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
					editText.setSelection(19);
				}
			} else {
				if(editText.getInputType() != InputType.TYPE_CLASS_NUMBER) {
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
		} else if (count == 1) {
			// Typing the 19th character (index 18) switches to the text keyboard for what follows
			// and puts the caret at 19.
			if (start == 18) {
				if (editText.getInputType() != InputType.TYPE_CLASS_TEXT) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
					editText.setSelection(19);
				}
			} else if ((start == 5 && s.length() == 6 && before == 0) || 
					(start == 14 && s.length() == 15 && before == 0)) {
				// Typing the sixth character, e.g. "123456", becomes "123456 "; the fifteenth
				// works the same way.
				editText.setText(s + " ");
				// The new text is one longer than s, so s.length()+1 is its end; with maxLength 7
				// and "123456", 6 < 6 fails and the caret stays at 6, before the space.
				if (s.length() < (maxLength - 1))
					editText.setSelection(s.length() + 1);
				else
					editText.setSelection(s.length());
			} else if ((start == 6 && s.length() == 7 && before == 0 && 
						!s.toString().endsWith(" ")) || 
					   (start == 15 && s.length() == 16 && before == 0 && 
					   	!s.toString().endsWith(" "))) {
				// A non-space character typed where a space belongs gets the space put in front of
				// it, e.g. "1234567" becomes "123456 7".
				editText.setText(s.subSequence(0, start) + " " + s.subSequence(start, s.length()));
				if (s.length() < (maxLength - 1))
					editText.setSelection(s.length() + 1);
				else
					editText.setSelection(s.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
