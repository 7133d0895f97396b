/*
 * Shared base for the app's activities: onCreate sets a title-less, portrait window that resizes
 * for the keyboard, records network availability, clears the application's needRefresh flag and
 * starts a background thread that reads the channel id. Subclasses call super.onCreate before
 * setContentView. They then use the helpers for a single progress dialog held in progressDialog,
 * for fitting input fields with upper-casing, length-limited filters plus a matching text watcher,
 * for phone-number and period parsing, and for analytics events. StatService is told of each
 * resume and pause that reaches this class.
 */
package com.rendator.insurance.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.LoadDialog;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseActivity extends Activity {

	// the vars
	protected InsuranceApplication app;

	// progress dialog
	protected LoadDialog progressDialog;
	
	// has network or not
	protected Boolean hasNetwork = false;
	
	/**
	 * Accepts only strings of exactly 11 characters whose first three characters equal one of the
	 * listed prefixes; the other eight characters are not examined. For example "13912345678"
	 * passes through the 139 entry, while "13012345678" fails because 130 is not listed.
	 */
	public static Boolean isMobileNumber(String number){
        if(StringUtils.isEmpty(number) || number.length() != 11) {  
            return false;  
        }else{  
            String[] telRegex ={"139","138","137","136","135","134","159","150","151","158","157","188","187","152","182","147"};  
            String num = number.substring(0,3);  
            for(String v:telRegex){  
                if(num.equalsIgnoreCase(v)){  
                    return true;  
                }  
            }  
        }  
        return false;
	}
	
	/**
	 * get app info from apk file
	 * 
	 * @param archiveFilePath
	 * @return
	 */
	public PackageInfo readPackageInfo(String archiveFilePath) {

		// An empty path reads this app's own installed package; otherwise the APK file at the path
		// is parsed. Both ask for GET_META_DATA so metaData is filled. Any failure is logged and
		// null is returned, so callers must check for null.
		PackageManager pm = getPackageManager();
		PackageInfo pkgInfo = null;

		try {
			if (StringUtils.isEmpty(archiveFilePath)) {
				pkgInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			} else {
				pkgInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_META_DATA);
			}
		} catch (PackageManager.NameNotFoundException nameEx) {
			CommonUtil.logException("Insurance", nameEx);
		} catch (Exception ex) {
			CommonUtil.logException("Insurance", ex);
		}

		return pkgInfo;
	}

	/**
	 * check input watcher
	 */
	protected TextWatcher attachInputWatcher(EditText editText, Integer length) {
		// setFilters replaces the field's existing filters; the order is upper-casing, then
		// CardInputFilter with mode 2 (0 for id cards and 1 for mobile numbers in the sibling
		// helpers), then the length cap.
		InputFilter[] filters = { new InputFilter.AllCaps(), new CardInputFilter(this, 2), new InputFilter.LengthFilter(length) };
		editText.setFilters(filters);

		// The watcher gets the same length limit and is returned so the caller can keep a
		// reference to it.
		AccountNumberTextWatcher watcher = new AccountNumberTextWatcher(this, editText, length);
		editText.addTextChangedListener(watcher);
		return watcher;
	}
	
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				// If dismiss throws, the exception is swallowed and the field keeps pointing at
				// the old dialog.
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception ex) {

			}
		}
	}
	
	public void showProgressDialog(String text, Boolean cancelable) {
		try {
			// Closing any previous dialog first keeps only one on screen; a failure to create or
			// show the new one is ignored.
			dismissProgressDialog();
			progressDialog = new LoadDialog(this, text, cancelable);
			progressDialog.show();
		} catch (Exception ex) {

		}
	}

	/**
	 * check input watcher
	 */
	protected TextWatcher attachIdCardWatcher(EditText editText, Integer length) {
		// Same pattern as attachInputWatcher, with filter mode 0 and a CardNumberTextWatcher.
		InputFilter filters[] = { new InputFilter.AllCaps(), new CardInputFilter(this, 0), new InputFilter.LengthFilter(length) };
		editText.setFilters(filters);

		CardNumberTextWatcher watcher = new CardNumberTextWatcher(this, editText, length);
		editText.addTextChangedListener(watcher);
		return watcher;
	}

	/**
	 * start init task
	 */
	protected void startInitTask() {
		// thread to check current channel
		Thread thread = new Thread(new ChannelIdReader(this));
		// Every call starts a new thread running ChannelIdReader for this activity.
		thread.start();
	}
	
	public void showLoading(String text) {
		// Loading dialogs opened this way cannot be cancelled by the user.
		showProgressDialog(text, false);
	}
	
	/**
	 * The whole string must be digits, optional non-digits, then optional digits. group3 is a unit
	 * code: 0 keeps group1 as days, 1 multiplies by 30, and 2, 3 and 4 give fixed 90, 180 and 365
	 * days regardless of group1. Any other code gives 0. Example: "3M1" yields 3 * 30 = 90. An
	 * empty group3, as in "30", makes parseInt throw; the exception is swallowed and 0 is
	 * returned. Null or non-matching input also returns 0.
	 */
	protected int parseDaysFromPeriod(String periodString) {
		
		int days = 0;
		if(periodString != null && periodString != "") {
			//get period amount
			Pattern pattern = Pattern.compile("(\\d+)(\\D*)(\\d*)$");
			Matcher matcher = pattern.matcher(periodString);

			try {
				// the period must match the pattern
				if (matcher.matches()) {
					if (matcher.groupCount() == 2) {
						String groupX = matcher.group(0);
						String group1 = matcher.group(1);
						String group2 = matcher.group(2);

						CommonUtil.logWarning("Insurance", "group0:" + groupX + ",group1:" + group1 + ",group2:" + group2);
						days = Integer.parseInt(group1);
					} else if (matcher.groupCount() == 3) {
						String groupX = matcher.group(0);
						String group1 = matcher.group(1);
						String group2 = matcher.group(2);
						String group3 = matcher.group(3);

						CommonUtil.logWarning("Insurance", "group0:" + groupX + ",group1:" + group1 + ",group2:" + group2 + ",group3:" + group3);

						Integer unit = Integer.parseInt(group3);
						days = Integer.parseInt(group1);

						switch (unit) {
						case 0:
							break;
						case 1:
							days *= 30;
							break;
						case 2:
							days = 90;
							break;
						case 3:
							days = 180;
							break;
						case 4:
							days = 365;
							break;
						default:
							days = 0;
							break;
						}
					}
				}
			} catch (Exception ex) {
				
			}			
		}
		
		return days;
	}

	/**
	 * check input watcher
	 */
	protected TextWatcher attachMobileWatcher(EditText editText, Integer length) {
		InputFilter filters[] = { new InputFilter.AllCaps(), new CardInputFilter(this, 1), new InputFilter.LengthFilter(length) };
		editText.setFilters(filters);

		SpacingTextWatcher watcher = new SpacingTextWatcher(this, editText, length);
		editText.addTextChangedListener(watcher);
		return watcher;
	}
	
	/**
	 * Sends the event id with the fixed label "pass" and count 1; analytics failures are swallowed
	 * so they never reach the caller.
	 */
	protected void trackEvent(String ev){
		try{
			StatService.onEvent(this, ev, "pass", 1);
		}catch (Exception ex){
			
		}
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * parse channel info from xml
	 * 
	 * @param xmlContent
	 * @return
	 */
	protected String parseChannelFromXml(String xmlContent) {
		// Returns the text of the last channel element (name compared case-insensitively), or an
		// empty string when there is none or parsing fails.
		String channelId = "";
		try {
			// get pull parser to parse xml
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser pullXmlParser = factory.newPullParser();

			// read xml file
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes(GlobalConfig.charset));
			// The same charset encodes the string to bytes and decodes them here, so the text
			// survives the round trip.
			pullXmlParser.setInput(inputStream, GlobalConfig.charset);
			int pullEventType = pullXmlParser.getEventType();
			String tagName = "";

			// read xml file
			while (pullEventType != XmlPullParser.END_DOCUMENT) {
				switch (pullEventType) {
				case XmlPullParser.START_TAG:
					tagName = pullXmlParser.getName();

					// check is channel info or not
					if (tagName.equalsIgnoreCase("channel")) {
						// nextText leaves the parser on the element's end tag, so the following
						// next() continues after it.
						channelId = pullXmlParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing a ByteArrayInputStream has no effect, so parsing carries on after
					// this.
					inputStream.close();
					break;
				}

				// set state
				pullEventType = pullXmlParser.next();
			}

			inputStream.close();
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return channelId;
	}
	
	/**
	 * 进行一些初始化工作
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.app = (InsuranceApplication) this.getApplication();
		
		// requestWindowFeature must run before any content view is set, which is why subclasses
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hasNetwork = AppUtil.isNetworkAvailable(this);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// reset the refresh flag
		app.needRefresh = false;
		
		//初始化，检测渠道id
		startInitTask();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * <p>
	 * get key event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both cases only break, so every key reaches the default handling; subclasses override
		// this to act on them.
		switch (keyCode) {
		// menu key
		case KeyEvent.KEYCODE_MENU:
			break;
		// return key
		case KeyEvent.KEYCODE_BACK:
			break;
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	// what to do when pause
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume; subclasses that override onPause or onResume must call
		// super to keep the pair.
		StatService.onPause(this);
	}

	@Override
	// what to do when resume
	protected void onResume() {
		// needRefresh is cleared on every return to the screen as well as in onCreate.
		super.onResume();
		// reset the refresh flag
		app.needRefresh = false;
		StatService.onResume(this);		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
