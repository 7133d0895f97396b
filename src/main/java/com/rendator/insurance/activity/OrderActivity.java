/*
 * Lists the user's insurance orders for one of three states, 0 (expired), 1 (valid) or -100
 * (unfinished), with the state taken from the launching intent and three buttons sharing one click
 * listener. loadOrderList reads local rows through InsuranceDataManager and collects the ids of
 * orders that still need server data into a comma-joined string. It then either shows the local
 * rows at once through showOrders or calls fetchPolicies, which shows a loading indicator and
 * starts OrderActivityLoadTask on a new thread. handleOrders takes a fetched list with its state,
 * writes it to the local store, re-queries and calls showOrders. onResume refreshes the network
 * flag and reloads, so the list is rebuilt each time the screen comes back.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rendator.insurance.InsuranceDataManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.OrderListAdapter;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderActivity extends BaseActivity {

    /**
     * 订单状态
     */
    int orderState = 0;

    /**
     * A single listener instance, built with this activity, is attached to all three state buttons
     * in initViews.
     */
    View.OnClickListener clickListener = new OrderActivityTabClickListener(this);
    /**
     * 显示大标题的控件
     */
    private TextView titleView;
    /**
     * 显示订单内容的控件
     */
    ListView listView;
    /**
     * 切换订单状态的按钮
     */
    Button validButton;
    Button invalidButton;
    Button noCompleteButton;

    Handler handler = new OrderActivityHandler(this);
    /**
     * 显示提示的控件
     */
    private TextView tipView;

    /**
     * 显示投保订单
     *
     * @param orderList
     */
    private void showOrders(List<InsuranceOrder> orderList) {
        String tip = "";
        // A null or empty list hides the title, shows the tip for the current state and clears the
        // adapter, so rows left over from a previously shown list do not stay on screen.
        if (orderList == null || orderList.size() == 0) {
            switch (orderState) {
                case 0:
                    tip = "您暂时没有过期的保险记录";
                    break;
                case 1:
                    tip = "您暂时没有有效的保险购买记录，若您刚刚购买成功，请过两分钟再来查看。";
                    break;
                case -100:
                    tip = "您暂时没有未完成的保险购买记录。";
                    break;
            }
            titleView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
            listView.setAdapter(null);
        } else {
            tipView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            // The count is passed through Html.fromHtml; for example, 3 orders show 共3条记录.
            titleView.setText(Html.fromHtml("共" + orderList.size() + "条记录"));

            OrderListAdapter adapter = new OrderListAdapter(OrderActivity.this, orderList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 获取服务端保单数据并更新本地订单数据
     *
     * @param productOrderIds 产品订单id,多个用逗号隔开
     * @param orderstate      订单状态
     */
    private void fetchPolicies(String productOrderIds, int orderstate) {
        CommonUtil.logWarning("Insurance", "getPolicy:开始时间:" + System.currentTimeMillis());
        showLoading("");
        // The load runs off the UI thread, and each call starts its own new thread, so a second
        // call made before the first finishes starts a second load.
        new Thread(new OrderActivityLoadTask(this, orderstate, productOrderIds, null)).start();
    }

    /**
     * 处理完操作后，显示保单
     *
     * @param insureOrders
     * @param state
     */
    void handleOrders(List<InsuranceOrder> insureOrders, int state) {
        // state selects both the store update and the query that follow it; a state other than 1,
        // 0 or -100 changes nothing and shows nothing.
        if (state == 1) {
            // 获取到订单并保存到本地后就显示出来
            InsuranceDataManager.getInstance(getApplicationContext()).saveOrderList(insureOrders);
            // Stamps the refresh time that the valid-order branch of loadOrderList reads back.
            PreferencesUtil.putLong(OrderActivity.this, "UpdateOrderTime", System.currentTimeMillis());

            // Re-queries every local row that has a policy order id and is not in state 0, so the
            // full local set is listed and not only the fetched items.
            List<InsuranceOrder> orderList = InsuranceDataManager.getInstance(this).queryInsureList(" AND " + " a.PolicyOrderId<>'' AND a.State<>0  ", 0);
            if (orderList != null && orderList.size() > 0) {
                for (InsuranceOrder item : orderList) {
                    // These rows already have a policy order id, so any still marked -100 are
                    // displayed as 1; only the returned objects change, and nothing here saves
                    // them back.
                    if (item.getState() == -100) {
                        item.setState(1);
                    }
                }
            }
            showOrders(orderList);
        } else if (state == 0) {
            // Expired case: the fetched orders are passed to updateOrderStates, then local state-0
            // rows are listed and the expiry refresh time is stamped.
            InsuranceDataManager.getInstance(getApplicationContext()).updateOrderStates(insureOrders);

            PreferencesUtil.putLong(OrderActivity.this, "UpdateExpireOrderTime", System.currentTimeMillis());
            List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureListByStates(new int[]{state}, 0);

            showOrders(data);
        } else if (state == -100) {
            // Unfinished case: the fetched orders go to updatePolicyOrders, and then only -100
            // rows that still lack a policy order id are listed.
            InsuranceDataManager.getInstance(getApplicationContext()).updatePolicyOrders(insureOrders);
            List<InsuranceOrder> data = InsuranceDataManager.getInstance(this).queryInsureList(" AND " + " (a.PolicyOrderId='' OR a.PolicyOrderId ISNULL) AND a.State=-100  ", 0);
            showOrders(data);
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvOrderList_Title);

        listView = (ListView) findViewById(R.id.lvInsureOrder_List);

        invalidButton = (Button) findViewById(R.id.btnOrderList_Invalid);
        validButton = (Button) findViewById(R.id.btnOrderList_Valid);
        noCompleteButton = (Button) findViewById(R.id.btnOrderList_NoComplete);

        invalidButton.setOnClickListener(clickListener);
        validButton.setOnClickListener(clickListener);
        noCompleteButton.setOnClickListener(clickListener);

        tipView = (TextView) findViewById(R.id.tvOrder_Tip);

        // hasNetwork decides which branch of loadOrderList runs; it is read here and read again in
        // onResume.
        hasNetwork = AppUtil.isNetworkAvailable(this);

        Intent intent = this.getIntent();
        if (intent != null) {
            // -2 is the default when the extra is missing. It, and any other value outside 0, 1
            // and -100, falls back to 0, the expired list.
            orderState = intent.getIntExtra("OrderState", -2);
            if (orderState != 0 && orderState != 1 && orderState != -100) {
                orderState = 0;
            }
            // Only a -100 start restyles the buttons here: the right button is drawn pressed and
            // the other two are cleared. The other states keep the layout's own styling.
            if (orderState == -100) {
                noCompleteButton.setBackgroundResource(R.drawable.tab_press_right);
                noCompleteButton.setTextColor(Color.WHITE);
                invalidButton.setBackgroundDrawable(null);
                invalidButton.setTextColor(Color.BLACK);
                validButton.setBackgroundDrawable(null);
                validButton.setTextColor(Color.BLACK);
            }
        }

        // onResume follows onCreate in the activity lifecycle and also calls loadOrderList, so
        // opening the screen runs this method twice.
        loadOrderList();
    }

    /**
     * 加载订单列表
     */
    final void loadOrderList() {
        // Each branch either shows local rows or passes the comma-joined ids, which keep a
        // trailing comma (for example "12,15,"), to fetchPolicies. An orderState outside the three
        // cases shows nothing.
        switch (orderState) {
            case -100:
                // 未完成订单
                if (hasNetwork) {
                    StringBuilder strBuilder = new StringBuilder();
                    // Reads rows in state -100 or -10 that have no policy order id. Only the -10
                    // rows contribute ids for the server.
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureList("  AND (a.State=-100 OR a.State=-10 ) AND " + "(a.PolicyOrderId='' OR a.PolicyOrderId ISNULL ) ", 0);
                    List<InsuranceOrder> tempData = new ArrayList<InsuranceOrder>();
                    if (data != null) {
                        // index counts the -100 rows so that at most the first 10 go into
                        // tempData; for example, 14 such rows put 10 on screen.
                        int index = 0;
                        for (InsuranceOrder item : data) {
                            if (item.getState() == -10) {
                                strBuilder.append(item.getOrderId() + ",");
                            } else if (item.getState() == -100) {
                                if (index < 10) {
                                    tempData.add(item);
                                }
                                index++;
                            }
                        }
                    }
                    // Any -10 row sends the collected ids to the server. With no -10 rows, the
                    // local -100 rows gathered above are shown.
                    if (strBuilder.length() > 0) {
                        // 从服务端获取数据
                        fetchPolicies(strBuilder.toString(), -100);
                    } else {
                        // 直接显示本地中已经存在的部分数据
                        showOrders(tempData);
                    }
                } else {
                    // 显示数据库中未完成的订单
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureList("  AND " + " (a.PolicyOrderId='' OR a.PolicyOrderId ISNULL)" + " AND a.State=-100  ", 10);
                    showOrders(data);
                }
                break;
            case 1:
                // 有效保险订单
                if (hasNetwork) {
                    StringBuilder strBuilder = new StringBuilder();
                    // Reads every row not in state 0. Rows without a policy number contribute ids
                    // for a fetch. Rows with one are kept for local display, with -100 shown as 1.
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureList("  AND A.State<>0  ", 0);
                    List<InsuranceOrder> tempData = new ArrayList<InsuranceOrder>();
                    if (data != null) {
                        for (InsuranceOrder item : data) {
                            if (StringUtils.isEmpty(item.getPolicyNo())) {
                                strBuilder.append(item.getOrderId() + ",");
                            } else {
                                if (item.getState() == -100) {
                                    item.setState(1);
                                }
                                tempData.add(item);
                            }
                        }
                    }
                    if (strBuilder.length() > 0) {
                        long time = PreferencesUtil.getLong(this, "UpdateOrderTime");
                        long now = System.currentTimeMillis();
                        // This holds whenever the stored time is at least 2 ms in the past; for
                        // example, time 1000 and now 1002 gives 1002 > 1001, which fetches.
                        if (now > time + 1) {
                            // 从服务端获取数据
                            fetchPolicies(strBuilder.toString(), 1);
                        } else {
                            // 直接显示本地中已经存在的部分数据
                            showOrders(tempData);
                        }
                    } else {
                        // 直接显示本地中已经存在的部分数据
                        showOrders(tempData);
                    }
                } else {
                    // 没有网络时只显示已有保单号的数据
                    List<InsuranceOrder> tempData = new ArrayList<InsuranceOrder>();
                    // Offline, this also excludes OrderType 1 rows, and the loop keeps only rows
                    // that already have a policy number.
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(
                            getApplicationContext()).queryInsureList(
                            "  AND A.State<>0  AND OrderType<>1 ", 0);
                    if (data != null) {
                        for (InsuranceOrder item : data) {
                            if (!StringUtils.isEmpty(item.getPolicyNo())) {
                                if (item.getState() == -100) {
                                    item.setState(1);
                                }
                                tempData.add(item);
                            }
                        }
                    }
                    showOrders(tempData);
                }
                break;
            case 0:
                // 过期保险订单
                if (hasNetwork) {
                    StringBuilder strBuilder = new StringBuilder();
                    // Reads rows with a non-empty policy order id. Rows not in state 0 contribute
                    // ids for a fetch, and state-0 rows are kept for local display.
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureList(" AND a.PolicyOrderId<>'' ", 0);
                    List<InsuranceOrder> tempData = new ArrayList<InsuranceOrder>();
                    if (data != null) {
                        for (InsuranceOrder item : data) {
                            if (item.getState() != 0) {
                                strBuilder.append(item.getOrderId() + ",");
                            } else {
                                tempData.add(item);
                            }
                        }
                    }
                    if (strBuilder.length() > 0) {
                        long time = PreferencesUtil.getLong(this, "UpdateExpireOrderTime");
                        try {
                            Date lastDate = new Date(time);
                            // 上次更新当天的零点
                            Date lastDay = new Date(lastDate.getYear(), lastDate.getMonth(), lastDate.getDate());
                            // This compares against that midnight plus 1 ms, so any current time
                            // after the start of the stored day passes, including later on the
                            // same day.
                            if (System.currentTimeMillis() >= lastDay.getTime() + 1) {
                                // 从服务端获取数据
                                fetchPolicies(strBuilder.toString(), 0);
                            } else {
                                showOrders(tempData);
                            }
                        } catch (Exception e) {
                            // If building the date throws for any reason, the code fetches from
                            // the server.
                            fetchPolicies(strBuilder.toString(), 0);
                        }
                    } else {
                        // 直接显示本地中已经存在的部分数据
                        showOrders(tempData);
                    }
                } else {
                    // Offline, state-0 rows are read directly, without the policy-order-id filter
                    // that the online query applies.
                    List<InsuranceOrder> data = InsuranceDataManager.getInstance(getApplicationContext()).queryInsureListByStates(new int[]{0}, 0);
                    showOrders(data);
                }
                break;
        }
    }

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        // The activity is registered with app before initViews runs.
        app.registerActivity(this);
        initViews();
    }

    /**
     * 屏蔽物理返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        switch (keyCode) {
            // The back key never reaches the superclass handler and false is returned for it;
            // every other key goes to the default handling.
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks the network on each resume, so a connection that changed while the screen was
        // away picks the matching branch of loadOrderList.
        hasNetwork = AppUtil.isNetworkAvailable(this);
        loadOrderList();
        CommonUtil.logWarning("Insurance", "OrderActivity:onResume");
    }

}
