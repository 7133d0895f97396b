/*
 * Static helpers for loading dialogs, toasts, stream reading, error logging, file permissions and
 * key=value parsing. Caught errors are logged or ignored rather than rethrown, so callers get an
 * empty or partial result instead of an exception. showToast passes its work to the activity's UI
 * thread through ToastRunnable, so it can be called from any thread.
 */
package com.rendator.insurance.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.LoadDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CommonUtil {
	
	/**
	 * Creates and shows the dialog; a failure in show() is ignored, so the returned dialog may not
	 * be visible but can still be passed to dismissDialog.
	 */
	public static LoadDialog showLoadingDialog(Context context, String title) {
		LoadDialog loadDialog = new LoadDialog(context, title, true);
		try {
			loadDialog.show();
		} catch (Exception e) {

		}
		return loadDialog;
	}
	
	/**
	 * Joins lines with no separator, so line breaks are lost: "a\nb" yields "ab". Null gives "",
	 * and after a read error the text read so far is returned.
	 */
	public static String readStream(InputStream is) {
		if(is == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			BufferedReader reader = new BufferedReader(new InputStreamReader(bis));

			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			// The stream passed in is closed here on success, so the caller must not reuse it.
			bis.close();
			reader.close();
			is.close();
		} catch (IOException e) {
			logException("Insurance", e);
		} catch (Exception e) {
			logException("Insurance", e);
		}
		return builder.toString();
	}
	
	public static void showToast(Activity activity, String text) {
		if(activity != null) {
			activity.runOnUiThread(new ToastRunnable(activity, text));
		}
	}
	
	public static void dismissDialog(LoadDialog loadingDialog) {
		if(null != loadingDialog) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Builds one string holding cause, message and a
	 * {ClassName,FileName,LineNumber,MethodName,TraceElement} block per stack frame, and logs it
	 * at error level under tag + "_Error"; a null exception logs nothing.
	 */
	public static void logException(String tag, Exception exception) {
		if (null != exception) {
			StringBuilder exInfoBuilder = new StringBuilder();
			exInfoBuilder.append("{Cause:" + exception.getCause());
			exInfoBuilder.append(",Message:" + exception.getMessage());

			StackTraceElement[] elements = exception.getStackTrace();
			if (null != elements && elements.length > 0) {
				exInfoBuilder.append(",stack:[");
				int count = 0;
				for (StackTraceElement element : elements) {
					exInfoBuilder.append("{ClassName:"
							+ element.getClassName());
					exInfoBuilder.append(",FileName:" + element.getFileName());
					exInfoBuilder.append(",LineNumber:"
							+ element.getLineNumber());
					exInfoBuilder.append(",MethodName:"
							+ element.getMethodName());
					exInfoBuilder
							.append("TraceElement:" + element.toString());
					// Commas go between frame blocks, not after the last one.
					if (count < elements.length - 1)
						exInfoBuilder.append("},");
					else
						exInfoBuilder.append("}");
					count++;
				}
			}
			exInfoBuilder.append("}");
			Log.e(tag + "_Error", exInfoBuilder.toString());
		}
		
	}
	
	/**
	 * Logs only when the message is non-empty and GlobalConfig.debug is set.
	 */
	public static void logWarning(String tag, String message) {
		if (!StringUtils.isEmpty(message) && GlobalConfig.debug) {
			Log.w(tag, message);
		}
	}
	
	/**
	 * Starts chmod as a separate process and returns without waiting, so the change may not be
	 * done yet and its exit status is not read.
	 */
	public static void chmod(String permissions, String path) {
		try {
			String command = "chmod " + permissions + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Splits str on splitMark, which String.split treats as a regular expression, and keys each
	 * pair by the text before its first '='; the value is all text after it, so "a=1&b=x=y" with
	 * "&" gives a=1 and b=x=y. A later duplicate key replaces the earlier value. A pair with no
	 * '=' throws, which is logged and ends parsing with the pairs read so far.
	 */
	public static JSONObject parseKeyValues(String str, String splitMark) {
		JSONObject params = new JSONObject();
		try {
			String[] splitArray = str.split(splitMark);
			for (int i = 0; i < splitArray.length; i++) {
				String[] keyValue = splitArray[i].split("=");
				if (keyValue != null && keyValue.length > 0 && !StringUtils.isEmpty(keyValue[0])) {
					params.put(keyValue[0],
							splitArray[i].substring(keyValue[0].length() + 1));
				}
			}
		} catch (Exception e) {
			logException("Insurance", e);
		}
		return params;
	}
	
	
}
