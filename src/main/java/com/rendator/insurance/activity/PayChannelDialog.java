/*
 * Shows a titled list of pay channels for one pay type. PayChannelAdapter supplies the rows from
 * items, and the owning PayActivity's payItemClickListener handles taps.
 */
package com.rendator.insurance.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.rendator.insurance.R;

import java.util.List;

/**
 * 支付渠道对话框
 */
class PayChannelDialog extends Dialog {

	// region CONSTRUCTION
	/*
	 * RESOURCES DECLARATION
	 */
	private ListView listView;
	/**
	 * Unboxed in onCreate: 20 gives the card-type title, and any other value gives the bank title.
	 */
	private Integer type;

	/**
	 * Read by PayChannelAdapter to inflate rows.
	 */
	Context context;
	/**
	 * Held as given, and the adapter reads this same list.
	 */
	List items;

	final PayActivity activity;

	/**
	 * 构造一个新的实例
	 *
	 * @param activity
	 * @param context
	 * @param list
	 * @param type
	 */
	public PayChannelDialog(PayActivity activity, Context context, List list, Integer type) {
		super(context);

		this.activity = activity;
		this.context = context;
		this.items = list;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_bank_list);

		// 设置窗口标题
		if (this.type.intValue() == 20)
			setTitle("请选择充值卡类型···");
		else
			setTitle("请选择银行···");

		// 初始化ListView控件
		this.listView = (ListView) findViewById(R.id.lvPayBankList_List);
		PayChannelAdapter adapter = new PayChannelAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this.activity.payItemClickListener);
	}
}
