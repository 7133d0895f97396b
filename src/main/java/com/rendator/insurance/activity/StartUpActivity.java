package com.rendator.insurance.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.ViewListPagerAdapter;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * App Start up Activity
 * 
 * @func interact with the user at the first time installed app
 */

public class StartUpActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

	// the guide images
	private static final int[] guideImages = new int[] {
			R.drawable.startup_one, R.drawable.startup_two,
			R.drawable.startup_three, R.drawable.startup_four };

	// the view pager for guide images container
	private ViewPager viewPager;

	// the guide image pager adapter
	private ViewListPagerAdapter pagerAdapter;

	// the guide view container
	private List pageViews;

	// the button to enter the app
	private Button startButton;

	// the tip for jump to app page
	private TextView skipButton;

	// the dot images
	private ImageView[] dotViews;

	// the current page flag
	private int currentPage;

	// the x flag for swipe
	private int touchStartX = 0;

	// check version and is first start or not
	private void checkFirstStart() {
		// get install information
		boolean isFirstStart = PreferencesUtil.getBooleanOrFalse(
				StartUpActivity.this, "IsFirstStart");
		// The guide shows when the first-start flag is unset or the saved version name differs
		// from the installed one, so every upgrade shows the guide again.
		String verNameOld = PreferencesUtil.getString(StartUpActivity.this,
				"VersionName");
		// This is an empty string if the package lookup fails.
		String verNameNew = getVersionName();
		CommonUtil.logWarning("Insurance_StartUp", "verNameOld=" + verNameOld
				+ "---verNameNew=" + verNameNew);

		// initialize view page object
		if (isFirstStart == false || !verNameOld.equals(verNameNew)) {

			// initialize pageViews
			pageViews = new ArrayList<View>();
			// get layout params
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// load guide images
			for (int i = 0; i < guideImages.length; i++) {
				// get a new image view and set layout params
				ImageView imageView = new ImageView(StartUpActivity.this);
				imageView.setLayoutParams(lp);
				imageView.setImageResource(guideImages[i]);
				// FIT_XY stretches each image to fill its page, ignoring its aspect ratio.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// add the imageview to the page list
				pageViews.add(imageView);
			}

			// initialize button UI
			startButton = (Button) findViewById(R.id.btnStartUp_start);
			// The start button and the skip text both go to enterMainActivity.
			startButton.setOnClickListener(this);
			skipButton = (TextView) findViewById(R.id.tvStartUp_over);
			skipButton.setOnClickListener(this);

			// initialize view pager object
			viewPager = (ViewPager) findViewById(R.id.vpStartUp);
			// There is one page per entry in guideImages, so pageViews.size() equals
			// guideImages.length; selectPage and onTouch both rely on this.
			pagerAdapter = new ViewListPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			// onTouch returns false, so the pager still handles the swipe itself.
			viewPager.setOnTouchListener(this);

			// initialize dot views
			initDots();
		} else {

			// This branch runs for a returning user on the same version: report code 2 with the
			// saved channel id, then go straight to the main screen.
			String channelId= PreferencesUtil.getString(StartUpActivity.this, "MMChannelId");

			InsuranceManager.getInstance(this.getApplicationContext())
			.reportMarketCode(2, channelId);	

			// not first install or update version, start to welcome page
			Intent intent = new Intent(StartUpActivity.this,
					InsuranceActivity.class);
			startActivity(intent);
			// Finishing here means back from the main screen does not return to the guide.
			finish();
		}
	}

	// select one dot view
	private void selectPage(int page) {
		// The reselect guard matters: with page == currentPage the two setEnabled calls below
		// would hit the same dot and leave it enabled, so no page would look selected.
		if (page < 0 || page > guideImages.length - 1 || currentPage == page) {
			return;
		}

		// reverse the enable state
		dotViews[page].setEnabled(false);
		// A disabled dot marks the current page; enabled dots mark the others.
		dotViews[currentPage].setEnabled(true);

		// change the page flag
		currentPage = page;

		// show the start button if it is the last page
		if (currentPage == guideImages.length - 1) {
			// The start button shows only on the last page, index 3 of the four guide images.
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.INVISIBLE);
		}
	}

	// initialize dot view
	private void initDots() {
		// The layout must hold at least guideImages.length ImageView children, in page order; a
		// missing child or another view type fails below.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llStartUp_dot);

		// get the dot views array first
		dotViews = new ImageView[guideImages.length];

		// get the child and initialize
		for (int i = 0; i < guideImages.length; i++) {
			dotViews[i] = (ImageView) linearLayout.getChildAt(i);
			dotViews[i].setEnabled(true);
			dotViews[i].setOnClickListener(this);

			// tag page number to dot view
			dotViews[i].setTag(i);
		}

		// set current page to 0
		currentPage = 0;
		// Page 0 starts selected.
		dotViews[currentPage].setEnabled(false);
	}

	// get the version name.
	private String getVersionName() {

		String strVersionName = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			strVersionName = pi.versionName;

		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}

		return strVersionName;
	}

	// start the background task
	private void initPushInBackground() {
		Thread thread = new Thread(new JPushInitRunnable(this));
		thread.start();
	}

	// enter to main activity
	private void enterMainActivity() {
		// Storing the flag and the current version makes checkFirstStart skip the guide until the
		// version name changes.
		String version = getVersionName();

		// save state to preference
		PreferencesUtil.putBoolean(StartUpActivity.this, "IsFirstStart", true);
		PreferencesUtil.putString(StartUpActivity.this, "VersionName", version);

		// start to home page
		Intent intent = new Intent(StartUpActivity.this, InsuranceActivity.class);
		startActivity(intent);
		// overridePendingTransition after startActivity/finish sets the animation for this switch.
		finish();

		// anim to zoom out
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	@Override
	public void onPageSelected(int position) {
		// set dot images when page change
		selectPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Both ids lead to the same action: mark the guide seen and open the main screen. A page
		// dot turns the guide to its page.
		switch (v.getId()) {

		case R.id.btnStartUp_start:
			enterMainActivity();
			break;

		case R.id.tvStartUp_over:
			enterMainActivity();
			break;

		default:
			viewPager.setCurrentItem((Integer) v.getTag());
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below still run when checkFirstStart has already called finish for a returning
		// user.
		super.onCreate(savedInstanceState);

		// set UI
		setContentView(R.layout.startup);

		// register the activity
		app.registerActivity(this);

		// initialize task
		this.startInitTask();

		// check version and is first start or not
		checkFirstStart();

		// start background task
		initPushInBackground();	
		
		//init share api
		final IWXAPI wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// The registration result is only logged; the start-up flow does not depend on it.
		boolean regResult = wxAPI.registerApp("YOUR_WECHAT_APP_ID");
		CommonUtil.logWarning("Insurance_Share", "register="+regResult);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// menu key
		case KeyEvent.KEYCODE_MENU:
			CommonUtil.logWarning("Insurance", "KEYCODE_MENU:" + this.toString());

			break;

		// return key
		case KeyEvent.KEYCODE_BACK:
			CommonUtil.logWarning("Insurance", "KEYCODE_BACK:" + this.toString());

			// Back on the guide does not just close it: it marks the guide seen and opens the main
			// screen.
			enterMainActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	// what to do when pause
	protected void onPause() {
		super.onPause();
	}

	@Override
	// what to do when resume
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press x is truncated to int and kept until the matching ACTION_UP.
			touchStartX = (int) event.getX();
			break;

		case MotionEvent.ACTION_UP:
			float x = event.getX();

			// A leftward swipe of more than 100 px on the last page enters the app, e.g. from
			// x=400 to x=250 gives 150. Swipes on earlier pages are left to the pager.
			if (touchStartX - x > 100) {

				// check current page
				if (currentPage == (pageViews.size() - 1)) {
					CommonUtil.logWarning("Insurance_Start", "ACTION_UP");
					enterMainActivity();
				}
			}
			break;
		}
		// Returning false lets the ViewPager receive the same events.
		return false;
	}
}
