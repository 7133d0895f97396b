package com.rendator.insurance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rendator.insurance.util.CommonUtil;

public class LoadDialog extends Dialog {
	private String message = "";
	private Boolean cancelable = Boolean.valueOf(true);
	private TextView messageView;

	public LoadDialog(Context context, String loadMessage, Boolean cancel) {
		super(context, R.style.load_dialog);
		this.message = loadMessage;
		this.cancelable = cancel;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_dialog);
		this.messageView = ((TextView) findViewById(R.id.tvLoadDialog_Message));

		this.messageView.setVisibility(8);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			CommonUtil.logWarning("Insurance", "LoadDialog:KEYCODE_BACK");
			if (!this.cancelable.booleanValue()) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!this.cancelable.booleanValue()) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
