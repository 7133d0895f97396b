package com.rendator.insurance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendator.insurance.util.CommonUtil;

public class LoadDialog extends Dialog {
	private String message = "";
	private Boolean cancelable = true;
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

		this.messageView.setVisibility(View.GONE);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtil.logWarning("Insurance", "LoadDialog:KEYCODE_BACK");
			if (!this.cancelable) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!this.cancelable) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}
