/*
 * Shows the order total and a list of payment methods for an insurance order passed in the
 * launching Intent under "InsureOrder", then starts the method the user picks. onCreate sets the
 * layout and calls initViews, which reads the order, shows its price and calls loadPayItems.
 * loadPayItems turns the order's cover name into PayType entries, prepares the mobile-billing pay
 * code when that method is offered, and starts a PayActivityLoadTask on a new thread. The
 * listeners are built with a reference to this activity. startPayment, filterItemsByType and the
 * payItems, payItemMap and holder fields are package-private, so code in the same package can
 * reach them.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseInsureActivity {
    private Button backButton;
    private ListView payTypeList;
    private TextView sumText;

    PayItemHolder payItemHolder = null;
    PayItemHolder channelItemHolder = null;
    
    List<PayType> payItems = null;
    Map<Integer, List<PayType>> payItemMap = new HashMap();

    View.OnClickListener backClickListener = new PayActivityClickListener(this);

    AdapterView.OnItemClickListener payTypeClickListener = new PayActivityItemClickListener(
            this);

    AdapterView.OnItemClickListener payItemClickListener = new PayActivityDetailClickListener(
            this);

    // 过滤出某个类型的item
    List filterItemsByType(List items, int type) {
        // Null or empty input gives null rather than an empty list, so callers must handle null.
        if (items == null || items.size() == 0)
            return null;

        List resultList = new ArrayList<PayType>();

        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PayType payItem = (PayType) iterator.next();
            // Keeps only entries whose platform id equals type, in their original order; e.g. type
            // 18 over platform ids 18, 15, 18 gives a list of the two 18 entries.
            if (payItem.getPlatformId() == type)
                resultList.add(payItem);
        }

        return resultList;
    }

    // 启动支付方式
    void startPayment(int payId) {

        // The guards run in order. A missing order closes the screen, a zero policy count only
        // warns and keeps the screen open, and a missing network only warns.
        if (null == insureOrder) {
            CommonUtil.showToast(this, "请选择产品！");
            finish();
            return;
        }
        // 先判断支付类型是否正确
        if (insureOrder.getPolicyCount() == 0) {
            CommonUtil.showToast(this, "很抱歉！当前产品无法使用支付方式，请联系我们的客服");
            return;
        }

        hasNetwork = AppUtil.isNetworkAvailable(this);
		if (!hasNetwork) {
			CommonUtil.showToast(this, getString(R.string.tip_network_error));
			return;
		}

        // From here the order's policy count holds the chosen pay id, and the switch below
        // dispatches on that stored value; any id other than 15 or 18 falls to default and starts
        // nothing.
        insureOrder.setPolicyCount(payId);

        switch (insureOrder.getPolicyCount()) {
        // 移动话费
        case 15:
        	// Mobile billing needs the order's phone number to pass isMobileNumber; otherwise the
        	// user is told why and no payment starts.
        	if (!isMobileNumber(insureOrder.getMobile())) {
        		CommonUtil.showToast(this, "很抱歉！您填写的号码不是移动号码，无法使用中国移动话费支付");
        		return;
        	}
        	payWithMM();
        	break;
            // 支付宝支付
        case 18:

            // Records a statistics event before the Alipay order is built.
            StatService.onEvent(PayActivity.this, "Alipay", "pass", 1);

            CommonUtil.logWarning("Insurance", "开始生成支付宝订单");
            payWithAlipay();
            break;

        default:
            break;
        }

    }

    private void initViews() {
        backButton = (Button) this.findViewById(R.id.btnPay_Back);
        backButton.setOnClickListener(backClickListener);

        sumText = (TextView) this.findViewById(R.id.tvPay_Sum);

        // The adapter and item listener are attached before the Intent is read, so the list is
        // already wired even if the screen then finishes for a missing order.
        payTypeList = (ListView) this.findViewById(R.id.lvPay_PayType);
        payTypeList.setAdapter(new PayItemAdapter(this));

        payTypeList.setOnItemClickListener(payTypeClickListener);

        Intent intent = this.getIntent();
        if (null == intent) {
            CommonUtil.showToast(this, "请选择产品！");
            finish();
            return;
        }

        insureOrder = (InsuranceOrder) intent
                .getSerializableExtra("InsureOrder");

        if (null == insureOrder) {
            CommonUtil.showToast(this, "请选择产品！");
            finish();
            return;
        }

        sumText.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice())
                + "元");

        loadPayItems();
    }

    // 解析可用的支付方式
    private void loadPayItems() {
        payItems = new ArrayList();
        Boolean hasMM = false;

        // The cover name is a comma-separated list whose entries begin with a pay id before an
        // optional '|'. For example, "18|a,15|b,x" with a price of 1200 adds Alipay and mobile
        // billing, while "x" adds nothing.
        String coverage = insureOrder.getCoverName();

        if (!StringUtils.isEmpty(coverage)) {
            String[] coverageArray = coverage.split(",");
            // A string made only of commas splits to an empty array, which shows the not-supported
            // toast and adds no items.
            if (null == coverageArray || coverageArray.length == 0) {
                CommonUtil.showToast(this, "本产品不支付此支付方式！");
            } else {
                for (int index = 0; index < coverageArray.length; index++) {
                    if (StringUtils.isEmpty(coverageArray[index]))
                        continue;

                    String[] coverageClass = coverageArray[index].split("\\|");
                    if (null == coverageClass || coverageClass.length == 0)
                        continue;

                    int itemId = 0;
                    try {
                        // A parse failure is swallowed, so itemId stays 0 and the entry falls to
                        // the default branch and is skipped.
                        itemId = Integer.parseInt(coverageClass[0]);
                    } catch (Exception e) {

                    }
                    switch (itemId) {
                    // Mobile billing is offered only when the product price is at most 1500; at
                    // 1501 the entry is dropped and hasMM stays false.
                    case 15:

                        // 移动话费
                        if (insureOrder.getProductPrice() <= 1500) {
                            hasMM = true;
                            payItems.add(new PayType(itemId, 0, "移动话费支付", ""));
                        }
                        break;
                    case 18:
                        // 支付宝支付
                        payItems.add(new PayType(itemId, 0, "支付宝支付", ""));
                        break;

                    case 20:

                        // 充值卡支付
                        payItems.add(new PayType(itemId, 0, "充值卡支付", ""));
                        break;

                    case 21:
                        // 信用卡支付
                        payItems.add(new PayType(itemId, 0, "信用卡支付", ""));
                        break;

                    case 22:
                        // 借记卡支付
                        payItems.add(new PayType(itemId, 0, "借记卡支付", ""));
                        break;

                    default:
                        break;
                    }
                }
            } 
        }

        // When mobile billing was offered its pay code is fetched with argument 0; otherwise
        // mmReady is set to true directly.
        if (hasMM)
            fetchPayCode(0);
        else
            mmReady = true;

        // 单开线程拉取信息
        Thread thread = new Thread(new PayActivityLoadTask(this));
        // The load task is started after parsing whatever the outcome, including when no pay items
        // were found.
        thread.start();
    }


    int selectedIndex;

    PayChannelDialog channelDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        this.setContentView(R.layout.pay);

        // Registration happens before initViews, so it has already taken place even when initViews
        // finishes the screen.
        app.registerActivity(this);

        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any open channelDialog is cancelled when the screen returns to the foreground and again
        // when it is destroyed.
        if (null != channelDialog)
        	channelDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (null != channelDialog)
        	channelDialog.cancel();
    }
}
