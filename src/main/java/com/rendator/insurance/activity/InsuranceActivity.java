/*
 * Hosts four tabs in one window, running each tab's screen as an embedded child activity whose
 * decor view is swapped into a container. onCreate inflates the main layout, clears the
 * application's needRefresh flag and calls initViews. initViews reads the starting tab from the
 * OpenId extra, wires the tab buttons and the back button to one shared listener, selects the tab
 * and starts InitRunnable on a background thread. selectTab restyles the old and new tab buttons,
 * sets the title and shows the child; that title text later decides what the back key does.
 * updateOrderBadge compares a stored order count with a new one and shows the difference as a
 * badge.
 */
package com.rendator.insurance.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

public class InsuranceActivity extends ActivityGroup {
    private Button hotProductButton;
    private Button sortButton;
    private Button orderButton;
    private Button moreButton;
    private LinearLayout container;
    private LocalActivityManager localActivityManager;
    private TextView titleText;
    public WebView webView;
    private LinearLayout titleLayout;
    private TextView orderCountText;
    InsuranceApplication application;
    /**
     * Count handed to updateOrderBadge when the order tab is selected.
     */
    int pendingCount;
    public Button backButton;
    /**
     * Id of the tab currently styled as selected: selectTab reads it to reset that button, then
     * overwrites it. It starts as the hot-product tab until initViews replaces it from OpenId.
     */
    Integer selectedTabId = R.id.btnTab_hotProduct;

    /**
     * Always returns true, which onKeyDown passes on as the key being consumed; leaving or staying
     * is decided later by the two button listeners.
     */
    private Boolean showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.info);
        alertDialog.setTitle("确定是否退出？");
        alertDialog.setMessage("手机买保险,花小钱,大保障！\n日常生活,旅游出行\n自驾出游必备保险软件！");
        alertDialog.setPositiveButton("确定", new ExitConfirmListener(this));

        alertDialog.setNegativeButton("取消", new CancelDialogListener(this));
        alertDialog.show();
        return true;
    }

    /**
     * The stored InvalidOrderCount is the baseline already seen. With isnew true the badge shows
     * count minus baseline, so stored 3 and count 5 show 2, while a zero or negative difference
     * hides it. With isnew false the badge is hidden and the baseline rises to count but never
     * falls. It returns early while the badge view has not been looked up.
     */
    void updateOrderBadge(int count, boolean isnew) {

        if (orderCountText == null) {
            return;
        }
        int oldCount = PreferencesUtil.getInt(this, "InvalidOrderCount");
        if (!isnew) {
            if (count > oldCount) {
                PreferencesUtil.putInt(this, "InvalidOrderCount", count);
            }
            orderCountText.setVisibility(View.GONE);
        } else {
            int newCount = count - oldCount;
            if (newCount > 0) {
                orderCountText.setVisibility(View.VISIBLE);
                orderCountText.setText(newCount + "");
            } else {
                orderCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A child is started only the first time its tag is seen; later calls reuse the running
     * instance and its state. The OrderState extra from this activity's own intent, default 0, is
     * copied into the new child's intent. The container is always emptied first, so only one
     * child's decor view is attached at a time.
     */
    private void showChildActivity(String tag, Class classType) {
        if (localActivityManager == null) {
            localActivityManager = this.getLocalActivityManager();
        }
        container.removeAllViews();
        if (localActivityManager.getActivity(tag) == null) {
            Intent intent = new Intent(this.getApplicationContext(), classType);
            Intent startIntent = getIntent();
            if (startIntent != null) {
                int orderState = startIntent.getIntExtra("OrderState", 0);
                intent.putExtra("OrderState", orderState);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            localActivityManager.startActivity(tag, intent);
        }
        // getActivity(tag) cannot be null here because the child was either found or just started
        // above.
        Window subWindow = localActivityManager.getActivity(tag).getWindow();
        View subView = subWindow.getDecorView();
        container.addView(subView);
    }

    /**
     * OpenId in the start intent chooses the first tab, defaulting to the hot-product tab.
     * selectTab uses titleText, container, backButton and titleLayout, so it must follow all of
     * the lookups.
     */
    private void initViews() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            selectedTabId = startIntent.getIntExtra("OpenId", R.id.btnTab_hotProduct);
        }

        hotProductButton = (Button) findViewById(R.id.btnTab_hotProduct);
        sortButton = (Button) findViewById(R.id.btnTab_SortProduct);
        orderButton = (Button) findViewById(R.id.btnTab_Order);
        moreButton = (Button) findViewById(R.id.btnTab_more);

        hotProductButton.setOnClickListener(tabClickListener);
        sortButton.setOnClickListener(tabClickListener);
        orderButton.setOnClickListener(tabClickListener);
        moreButton.setOnClickListener(tabClickListener);
        titleText = (TextView) findViewById(R.id.tvInsurance_Title);
        container = (LinearLayout) findViewById(R.id.svContainer);
        backButton = (Button) findViewById(R.id.btnInsurance_Back);
        backButton.setOnClickListener(tabClickListener);

        titleLayout = (LinearLayout) findViewById(R.id.llInsurance_Title);
        orderCountText = (TextView) findViewById(R.id.tvMain_order_number);
        selectTab(selectedTabId, false);
        new Thread(new InitRunnable(this)).start();
    }

    /**
     * One listener instance serves all four tabs and the back button; as a field initializer it
     * exists before initViews runs.
     */
    View.OnClickListener tabClickListener = new InsuranceClickListener(this);

    /**
     * Hides the soft keyboard first; any exception there, such as when no view has focus, is
     * ignored so that the tab switch still happens. The back button is hidden on every tab change.
     */
    public void selectTab(int buttonid, Boolean isNotifiTitle) {
        try {
            InputMethodManager cmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //如果打开
            if (cmanager.isActive()) {
                cmanager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception ex) {
        }
        backButton.setVisibility(View.GONE);

        // The first switch returns the previously selected tab to the unselected look; default
        // covers the hot-product id and any id not listed.
        switch (selectedTabId) {
            default:
                hotProductButton.setBackgroundResource(R.drawable.tab_menu_bg_new);
                Drawable hotProductDraw = getResources().getDrawable(R.drawable.tab_logo_hot_product);
                // setCompoundDrawables draws nothing for a drawable without bounds, so each
                // drawable gets bounds equal to its minimum size.
                hotProductDraw.setBounds(0, 0, hotProductDraw.getMinimumWidth(), hotProductDraw.getMinimumHeight());
                hotProductButton.setCompoundDrawables(null, hotProductDraw, null, null);
                hotProductButton.setTextColor(0xffd8d8d8);
                break;
            case R.id.btnTab_SortProduct:
                sortButton.setBackgroundResource(R.drawable.tab_menu_bg_new);
                Drawable sortProductDraw = getResources().getDrawable(R.drawable.tab_logo_product_sort);
                sortProductDraw.setBounds(0, 0, sortProductDraw.getMinimumWidth(), sortProductDraw.getMinimumHeight());
                sortButton.setCompoundDrawables(null, sortProductDraw, null, null);
                sortButton.setTextColor(0xffd8d8d8);
                break;
            case R.id.btnTab_Order:
                orderButton.setBackgroundResource(R.drawable.tab_menu_bg_new);

                Drawable orderDraw = getResources().getDrawable(R.drawable.tab_logo_record);
                orderDraw.setBounds(0, 0, orderDraw.getMinimumWidth(), orderDraw.getMinimumHeight());
                orderButton.setCompoundDrawables(null, orderDraw, null, null);
                orderButton.setTextColor(0xffd8d8d8);
                break;
            case R.id.btnTab_more:
                moreButton.setBackgroundResource(R.drawable.tab_menu_bg_new);

                Drawable moreDraw = getResources().getDrawable(R.drawable.tab_logo_more);
                moreDraw.setBounds(0, 0, moreDraw.getMinimumWidth(), moreDraw.getMinimumHeight());
                moreButton.setCompoundDrawables(null, moreDraw, null, null);
                moreButton.setTextColor(0xffd8d8d8);
                break;
        }
        // The second switch styles the new tab, sets its title and shows its child; an id not
        // listed falls to default and opens the hot-product tab, while selectedTabId still records
        // the id as passed.
        switch (buttonid) {
            default:
                showTitle("热销保险");
                showChildActivity("HotProductActivity", HotProductActivity.class);
                hotProductButton.setBackgroundResource(R.drawable.tab_menu_secleted_bg);

                Drawable hotProductDraw_s = getResources().getDrawable(R.drawable.tab_logo_hot_product_selected);
                hotProductDraw_s.setBounds(0, 0, hotProductDraw_s.getMinimumWidth(), hotProductDraw_s.getMinimumHeight());
                hotProductButton.setCompoundDrawables(null, hotProductDraw_s, null, null);
                hotProductButton.setTextColor(android.graphics.Color.WHITE);
                break;
            case R.id.btnTab_SortProduct:
                showTitle("保险分类");
                showChildActivity("ProductSortActivity", ProductSortActivity.class);
                sortButton.setBackgroundResource(R.drawable.tab_menu_secleted_bg);

                Drawable sortDraw_s = getResources().getDrawable(R.drawable.tab_logo_product_sort_selected);
                sortDraw_s.setBounds(0, 0, sortDraw_s.getMinimumWidth(), sortDraw_s.getMinimumHeight());
                sortButton.setCompoundDrawables(null, sortDraw_s, null, null);
                sortButton.setTextColor(android.graphics.Color.WHITE);
                break;
            case R.id.btnTab_Order:
                // Selecting the order tab calls updateOrderBadge with isnew false, which hides the
                // badge and raises the stored baseline to pendingCount.
                updateOrderBadge(pendingCount, false);
                showTitle("购买记录");
                showChildActivity("OrderActivity", OrderActivity.class);
                orderButton.setBackgroundResource(R.drawable.tab_menu_secleted_bg);

                Drawable orderDraw_s = getResources().getDrawable(R.drawable.tab_logo_record_selected);
                orderDraw_s.setBounds(0, 0, orderDraw_s.getMinimumWidth(), orderDraw_s.getMinimumHeight());
                orderButton.setCompoundDrawables(null, orderDraw_s, null, null);
                orderButton.setTextColor(android.graphics.Color.WHITE);
                break;
            case R.id.btnTab_more:
                showTitle("更多");
                showChildActivity("MoreActivity", MoreActivity.class);
                moreButton.setBackgroundResource(R.drawable.tab_menu_secleted_bg);

                Drawable moreDraw_s = getResources().getDrawable(R.drawable.tab_logo_more_selected);
                moreDraw_s.setBounds(0, 0, moreDraw_s.getMinimumWidth(), moreDraw_s.getMinimumHeight());
                moreButton.setCompoundDrawables(null, moreDraw_s, null, null);
                moreButton.setTextColor(android.graphics.Color.WHITE);
                break;
        }
        // Recorded last, so the next call knows which button to reset.
        selectedTabId = buttonid;
    }


    /**
     * Starts or resumes the child whose id is the intent's action and makes its decor view the
     * only content of the now visible container. An exception thrown while starting leaves the
     * container untouched and is only logged.
     */
    public void showActivityView(final Intent intent) {
        try {
            LocalActivityManager manager = getLocalActivityManager();
            Window window = manager.startActivity(intent.getAction(), intent);
            View view = window.getDecorView();
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(view);
        } catch (Exception e) {
            CommonUtil.logException("Insurance", e);
        }
    }

    public void showTitle(String titleString) {
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(titleString);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with resultCode 200 are forwarded, to the current child cast to
        // ShareActivity; any other result stops after the superclass call.
        if (resultCode == 200) {
            ShareActivity ac = (ShareActivity) getLocalActivityManager().getCurrentActivity();
            ac.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        application = (InsuranceApplication) getApplication();
        application.needRefresh = false;
        initViews();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the superclass. For back, the
        // current title picks the action: the first title returns to the more tab, the listed
        // titles step back in webView when it has history and otherwise return to the more tab,
        // and any other title opens the exit dialog.
        boolean flag = false;
        CommonUtil.logWarning("Insurance", "keyCode:" + keyCode + "-" + toString());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtil.logWarning("Insurance", "KEYCODE_BACK:" + toString());
            String title = titleText.getText().toString();
            if ("保单查询".equalsIgnoreCase(title)) {
                selectTab(R.id.btnTab_more, true);
            } else if ("报案电话".equalsIgnoreCase(title) || "理赔流程".equalsIgnoreCase(title) || "关于我们".equalsIgnoreCase(title)
                    || "受益事例".equalsIgnoreCase(title)
                    || "保险常识".equalsIgnoreCase(title) || "理赔常识".equalsIgnoreCase(title)
                    || "意见反馈".equalsIgnoreCase(title) || "推送设置".equalsIgnoreCase(title) || "分享".equalsIgnoreCase(title)) {
                try {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        // Returns false, so the key is reported as unhandled even though the web
                        // view stepped back, and selectTab is not reached.
                        return flag;
                    }
                } catch (Exception ex) {
                    selectTab(R.id.btnTab_more, true);
                }
                selectTab(R.id.btnTab_more, true);
            } else {
                // The superclass is not called for back, so the activity stays open while the
                // dialog is shown.
                flag = showExitDialog();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        application.needRefresh = false;
    }


}
