/*
 * Drives the insurance policy lookup screen: the user queries by ID card number or by policy
 * number, and matching records come back as a list, a single automatic detail fetch, or nothing.
 * onCreate wires the views and the shared click listener, whose button clicks lead into
 * queryPolicy or queryByKey. Those methods show a loading state and run a query task on a new
 * thread with this activity. handleQueryResult then picks how to present the records. A chosen
 * record becomes an InsuranceOrder in startOrderActivity and is handed to the order detail or
 * re-insure screen.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsurePolicyInfo;
import com.rendator.insurance.model.PolicyRecord;
import com.rendator.insurance.model.PolicyAdapter;
import com.rendator.insurance.util.Base64;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.CryptoUtil;
import com.rendator.insurance.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 保单查询
 * 
 */
public class PolicyQueryActivity extends AppUpdateActivity
{
	/**
	 * Reassigned in setQueryMode and initViews; its text is cleared on every mode switch.
	 */
	AutoCompleteTextView queryInput;

	private Button idCardTab, policyNoTab;
	LinearLayout policyListLayout;
	private ListView policyListView;
	ScrollView policyScrollView;
	private Button buyButton;
	private LinearLayout prolicyLayout, rangeLayout, rangeItemLayout;
	private Button queryButton;
	private View hiddenView;

	/** 查询模式(0:身份证号码，1：保单号)。 */
	byte queryType;

	TextWatcher queryTextWatcher;

	/**
	 * One listener instance is shared by both mode tabs and the query button, built with this
	 * activity at field initialisation.
	 */
	View.OnClickListener clickListener = new PolicyQueryClickListener(this);
	/** 异步消息处理器 */
	Handler resultHandler = new PolicyQueryHandler(this);

	/**
	 * Swaps hint, tab highlight and autocomplete source between recent ID cards (mode 0) and
	 * recent policy numbers (any other value); only the policy-number branch also hides the result
	 * list.
	 */
	void setQueryMode(byte mode)
	{
		queryInput.setText("");
		if(mode==0) {
			queryInput.setHint("输入身份证号码查询");
			idCardTab.setBackgroundResource(R.drawable.tab_press_left);
			idCardTab.setTextColor(Color.WHITE);
			policyNoTab.setBackgroundDrawable(null);
			policyNoTab.setTextColor(Color.BLACK);
			queryType = 0;
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.auto_complete_item, InsuranceDataManager.getInstance(getApplicationContext()).loadRecentIdCards());
			queryInput.setAdapter(adapter);
		} else {
			queryInput.setHint("输入保单号查询");
			policyNoTab.setBackgroundResource(R.drawable.tab_press_right);
			policyNoTab.setTextColor(Color.WHITE);
			idCardTab.setBackgroundDrawable(null);
			idCardTab.setTextColor(Color.BLACK);
			queryType = 1;
			queryInput = (AutoCompleteTextView) findViewById(R.id.actvPolicyQuery_InsuPolicy);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.auto_complete_item, InsuranceDataManager.getInstance(getApplicationContext()).loadRecentPolicyNos());
			queryInput.setAdapter(adapter);
			policyListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 查看订单详情。
	 */
	void openOrderDetail(InsurePolicyInfo info)
	{
		// Mode 0 selects OrderInfoActivity in startOrderActivity.
		startOrderActivity(info, 0);
	}

	/**
	 * 启动订单详情或重新投保。
	 * 
	 * @param mode
	 *            0订单详情，1重新投保。
	 * @param info
	 */
	void startOrderActivity(InsurePolicyInfo info, int mode) {
		InsuranceOrder order = new InsuranceOrder();
		// Total price is unit price times quantity, e.g. 25 × 2 = 50.
		order.setProductPrice(info.getSellPrice() * info.getProductNum()); // 产品价格=单价*数量
		order.setOrderTime(StringUtils.parseDate(info.getOrderTime(),
				"yyyy-MM-dd"));
		order.setExtraInfo(info.getChannelId());
		order.setEmail(info.getEmail());
		// Matches four digits, a non-space separator, two digits, a separator, two digits and a
		// trailing separator, the shape the yyyy年MM月dd日 format below parses.
		Pattern pattern = Pattern.compile("\\d{4}\\S\\d{2}\\S\\d{2}\\S");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Matcher matcher = pattern.matcher(info.getInsuPeriod().trim());
			CommonUtil.logWarning("Insurance", info.getInsuPeriod());

			// The first match becomes the start date and the second the end date; with only one
			// match the end date stays unset, and further matches are ignored.
			for (int i = 0; matcher.find() && i < 2; i++) {
				if (i == 0) {
					order.setStartDate(sdf.parse(matcher.group()));
				} else {
					order.setEndDate(sdf.parse(matcher.group()));
				}
			}
			// The ID card and mobile values are Base64-decoded, then DES-decrypted with a fixed
			// key. They share this try with the date parsing, so a date that fails to parse also
			// leaves both fields unset.
			order.setIdCard(new String(
					CryptoUtil.desDecrypt(
							"DES3_KEY_PLACEHOLDER".getBytes(), Base64
									.decode(info.getDes3Card()))));
			order.setMobile(new String(
					CryptoUtil.desDecrypt(
							"DES3_KEY_PLACEHOLDER".getBytes(), Base64
									.decode(info.getDes3Phone()))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		order.setInsurer(info.getInsurerName());
		order.setPolicies(info.getRanges()); // 保险范围
		order.setOperators(info.getOperators());
		order.setPolicyCount(info.getPayId());
		order.setCoverName(info.getPayPlatForms());
		order.setPolicyNo(info.getInsuPolicy());
		order.setPolicyDays(info.getProductId());
		order.setProductExtName(info.getProductExtName());
		order.setProductNum(info.getProductNum());
		order.setRecName(info.getRecName());
		order.setSellMode(info.getSellMode());
		order.setSortId(info.getSortId());
		order.setState(info.getState());
		Intent orderInfoIntent;
		// Mode 1 opens the re-insure screen; any other value opens order details.
		if (mode == 1) {
			orderInfoIntent = new Intent(getApplicationContext(),
					OrderInsureActivity.class);
		} else { // 订单详情
			orderInfoIntent = new Intent(getApplicationContext(),
					OrderInfoActivity.class);
		}

		// The whole order travels as a single extra under the key "InsureOrder".
		orderInfoIntent.putExtra("InsureOrder", order);
		startActivity(orderInfoIntent);
	}	
		

	/**
	 * With null or no records the list is hidden. With exactly one, the list stays hidden and a
	 * background task fetches that record's detail. With two or more, the records are shown
	 * through PolicyAdapter, which also receives this activity.
	 */
	void handleQueryResult(ArrayList<PolicyRecord> result)
	{
		// The detail scroll view is hidden before every outcome, so an earlier result never stays
		// on screen.
		policyScrollView.setVisibility(View.GONE);
		if (result == null || result.size() == 0)
		{
			policyListLayout.setVisibility(View.GONE);
		}
		else if (result != null && result.size() > 0)
		{
			if (result.size() == 1)
			{
				policyListLayout.setVisibility(View.GONE);
				showLoading("查询中……");
				new Thread(new PolicyFirstItemQueryTask(this,result)).start();
			}
			else
			{
				policyListLayout.setVisibility(View.VISIBLE);
				PolicyAdapter adapter = new PolicyAdapter(this, result,this);
				policyListView.setAdapter(adapter);
			}
		}
	}

	private void initViews()
	{
		queryInput = (AutoCompleteTextView) findViewById(R.id.actvPolicyQuery_InsuPolicy);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.auto_complete_item, InsuranceDataManager.getInstance(getApplicationContext()).loadRecentIdCards());
		
		// The watcher is kept in a field; 20 is passed through to attachIdCardWatcher.
		queryTextWatcher = this.attachIdCardWatcher(queryInput, 20); // 添加文本监听器
		queryInput.setAdapter(adapter);
		prolicyLayout = (LinearLayout) findViewById(R.id.llPolicyQuery_Prolicy);
		rangeLayout = (LinearLayout) findViewById(R.id.llPolicyQuery_Range);
		hiddenView = findViewById(R.id.vPolicyQuery_Hidden);
		queryButton = (Button) findViewById(R.id.btnPolicyQuery_Query);
		queryButton.setOnClickListener(clickListener);
		rangeItemLayout = (LinearLayout) findViewById(R.id.llProlicyQuery_RangeItem);

		idCardTab = (Button) this.findViewById(R.id.btnPolicyQuery_IdCard);
		policyNoTab = (Button) this.findViewById(R.id.btnPolicyQuery_No);
		idCardTab.setOnClickListener(clickListener);
		policyNoTab.setOnClickListener(clickListener);
		policyListLayout = (LinearLayout) this
				.findViewById(R.id.llPolicyQuery_PolicyList);
		policyListLayout.setVisibility(View.GONE);
		policyListView = (ListView) this
				.findViewById(R.id.lvPolicyQuery_PolicyList);
		policyScrollView = (ScrollView) this
				.findViewById(R.id.svPolicyQuery_Policy);
		buyButton = (Button) this
				.findViewById(R.id.btnPolicyQuery_Buy);
	}


	
	
	public void queryPolicy(byte condition,String content,int page)
	{
		// An empty value shows a toast chosen by condition (1 means policy number) and starts no
		// query.
		if (StringUtils.isEmpty(content))
		{
			if (condition == 1)
				CommonUtil.showToast(this, "保单号不能为空！");
			else
				CommonUtil.showToast(this, "身份证号码不能为空！");
		}
		else
		{
			// Switching mode clears the input, so the searched text is put back afterwards to keep
			// the field in step with the query.
			if (queryType != condition)
			{
				setQueryMode(condition);
				queryInput.setText(content);
			}
			showLoading("查询中……");
			// The query runs off the UI thread with this activity, the condition, the content and
			// the page number.
			new Thread(new PolicyQueryTask(this, condition, content,page)).start();
		}
	}
	/**
	 * Unlike queryPolicy, this neither checks nor changes the query mode, and runs the detail
	 * query task directly.
	 */
	public void queryByKey(String key,int page)
	{
		if (StringUtils.isEmpty(key))
		{
			CommonUtil.showToast(this, getString(R.string.tip_query_key_length_error));
		}
		else
		{
			showLoading("查询中……");
			new Thread(new PolicyDetailQueryTask(this, key,page)).start();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		CommonUtil.logWarning("Insurance", "ProlicyQueryActivity:onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.policy_query);
		// Runs after setContentView, and initViews follows, so the layout views exist when
		// findViewById is called.
		ActivityHelper.init(this);
		initViews();

	}

	/**
	 * 捕获返回键，不做处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// For the back key this returns false without calling the superclass, so the superclass
		// key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Moving focus to this view on every resume keeps the input from taking focus when the
		// screen returns.
		hiddenView.requestFocus(); // 获取焦点
	}

}
