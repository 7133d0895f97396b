/*
 * Shows one insurance order that arrives as a serializable intent extra: its prices, the insured
 * person, dates, policy number, insurer and a table of coverage rows. initViews fills the fixed
 * text views and then builds the coverage table. The table comes either from the order's own
 * policy list or from its range string parsed in fetchRanges, and both paths end in addRangeRows.
 * The confirm button stays clickable only for an expired order whose extra info is empty or 0005;
 * otherwise its listener is removed and it gets the no_submit_btn background. A missing order
 * shows a toast and finishes the activity.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsuranceRange;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

public class OrderInfoActivity extends BaseActivity {

    /**
     * One listener built with this activity handles both the confirm and back buttons.
     */
    View.OnClickListener clickListener = new OrderInfoActivityClickListener(this);
    /**
     * 订单
     */
    InsuranceOrder insureOrder;
    /**
     * 显示保险公司的控件
     */
    private TextView companyView;
    /**
     * 显示保险产品名称的控件
     */
    private TextView productNameView;
    /**
     * 显示保险产品价格的控件
     */
    private TextView productPriceView;
    /**
     * 显示保险日期的控件
     */
    private TextView dateView;
    /**
     * 显示被保人的控件
     */
    private TextView realNameView;
    /**
     * 显示被保人身份证的控件
     */
    private TextView idCardView;
    /**
     * 显示总金额的控件
     */
    private TextView amountView;
    /**
     * 显示保险单状态的控件
     */
    private TextView stateView;
    /**
     * 返回按钮，点击返回
     */
    private Button backButton;
    /**
     * 确认按钮
     */
    private Button confirmButton;
    /**
     * 显示保险单号的控件
     */
    private TextView policyOrderIdView;
    /**
     * 显示保险单创建日期的控件
     */
    private TextView createDateView;

    /**
     * 显示保险范围的布局
     */
    private LinearLayout rangeLayout;

    /**
     * 展示保险详细列表
     *
     * @param range 限额范围
     * @param productNum 份数
     */
    private void fetchRanges(String range, int productNum, int sellMode) {
        // A null or empty parse result returns before removeAllViews, so any rows already in
        // rangeLayout stay as they are.
        List<InsuranceRange> data = InsuranceRange.parseList(range);
        if (data == null || data.size() == 0) {
            return;
        }
        // Clearing first keeps repeated calls from stacking a second copy of the table.
        rangeLayout.removeAllViews();
        addRangeRows(data, productNum, sellMode);
    }

    /**
     * 动态添加限额范围
     *
     * @param data 限额范围
     */
    private void addRangeRows(List<InsuranceRange> data, int productNum, int sellMode) {
        // count holds the 1-based position of the current row, so a divider goes after every row
        // but the last; for example, 3 ranges produce 3 rows and 2 dividers.
        int count = 0;
        for (InsuranceRange item : data) {
            count++;

            // Each row is horizontal: the item label takes weight 0.7, then comes a 1-pixel
            // vertical line, then the amount with weight 0.3.
            LinearLayout layout = new LinearLayout(this);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            TextView leftView = new TextView(this);
            leftView.setText(item.getItem());

            leftView.setTextAppearance(this, R.style.product_range_item_left);
            leftView.setPadding(12, 4, 0, 4);
            leftView.setGravity(Gravity.LEFT);

            TextView rightView = new TextView(this);
            // A nonzero sell mode shows the amount unchanged. Otherwise a share count
            // above 1 scales the amount by that count.
            if (sellMode != 0) {
                rightView.setText(item.getAmount());
            } else {
                // Amounts with no digit at all, and any single share, are shown as given; without
                // the digit test, parseFloat would fail on the empty string left after stripping.
                if (productNum > 1 && Pattern.compile("\\d").matcher(item.getAmount()).find()) {
                    // 金额按份数放大，保留原有单位
                    String amountStr = item.getAmount();
                    // The digits and dots are pulled out as the number, and whatever follows that
                    // many characters becomes the unit. For "5000元" the number is "5000" and the
                    // unit is "元". This relies on the number being the leading part of the amount.
                    // An amount with no digits shows unchanged.
                    String tempStr = Pattern.compile("[^0-9.]").matcher(amountStr)
                            .replaceAll("").trim();
                    String unit = amountStr.substring(tempStr.length());
                    // With 3 shares, "5000元" gives 15000.0, which is whole and is shown as 15000元;
                    // "0.5万" gives 1.5, which is not whole and is shown as 1.5万.
                    Float tempPrice = Float.parseFloat(tempStr) * productNum;
                    rightView.setText(tempPrice == (int) Math.floor(tempPrice) ? (String.valueOf((int) Math.floor(tempPrice)) + unit) : (tempPrice + unit));
                } else {
                    rightView.setText(item.getAmount());
                }
            }

            // The text appearance is applied before setTextColor, so the product_amount color
            // overrides whatever color the style sets.
            rightView.setTextAppearance(this, R.style.product_range_item_right);
            rightView.setGravity(Gravity.CENTER);
            int amountColor = this.getResources().getColor(R.color.product_amount);
            rightView.setTextColor(amountColor);

            layout.addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.7f));

            View vline = new View(this);
            LayoutParams dlp = new LayoutParams(1, LayoutParams.FILL_PARENT);
            vline.setLayoutParams(dlp);
            vline.setBackgroundResource(R.color.product_range_border);
            layout.addView(vline);

            layout.addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.3f));

            rangeLayout.addView(layout);

            // No divider follows the last row, so the table has no border at its bottom.
            if (count != data.size()) {
                LinearLayout dividerRow = new LinearLayout(this);
                LayoutParams rowParams = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                dividerRow.setLayoutParams(rowParams);
                dividerRow.setOrientation(LinearLayout.VERTICAL);

                View divider = new View(this);
                LayoutParams dividerParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundResource(R.color.product_range_border);

                dividerRow.addView(divider);
                rangeLayout.addView(dividerRow);
            }
        }
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        amountView = (TextView) findViewById(R.id.tvOrderInfo_Amount);
        dateView = (TextView) findViewById(R.id.tvOrderInfo_Date);
        idCardView = (TextView) findViewById(R.id.tvOrderInfo_IdCard);
        productNameView = (TextView) findViewById(R.id.tvOrderInfo_ProductName);
        stateView = (TextView) findViewById(R.id.tvOrderInfo_State);
        productPriceView = (TextView) findViewById(R.id.tvOrderInfo_ProductPrice);
        realNameView = (TextView) findViewById(R.id.tvOrderInfo_RealName);

        confirmButton = (Button) findViewById(R.id.btnOrderInfo_Confirm);
        backButton = (Button) findViewById(R.id.btnOrderInfo_Back);

        confirmButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        policyOrderIdView = (TextView) findViewById(R.id.tvOrderInfo_PolicyOrderId);
        createDateView = (TextView) findViewById(R.id.tvOrderInfo_CreateDate);

        companyView = (TextView) findViewById(R.id.tvOrderInfo_Company);

        Intent intent = this.getIntent();
        if (intent != null) {
            insureOrder = (InsuranceOrder) intent
                    .getSerializableExtra("InsureOrder");
        }
        // All the filling sits in the else branch, so nothing touches the missing order; finish
        // only closes the activity once this method returns.
        if (insureOrder == null) {
            CommonUtil.showToast(this, "请选择投保订单 ");
            finish();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

            // Pay status 1 shows the total as 0元; any other status shows the product price passed
            // through AppUtil.fenToYuanText.
            if (insureOrder.getPayStatus() != 1) {
                amountView.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice()) + "元");
            } else {
                amountView.setText("0元");
            }
            // The start day is shown from 0时 and the end day until 24时, on two lines.
            String dateText = sdf.format(insureOrder.getStartDate()) + "0时至\n" + sdf.format(insureOrder.getEndDate()) + "24时止";
            dateView.setText(dateText);
            idCardView.setText(insureOrder.getIdCard());
            productNameView.setText(insureOrder.getProductExtName());
            // The per-share price is the total divided by getProductNum before conversion; for
            // example, 3000 over 3 shares gives 1000, which is then passed to fenToYuanText.
            productPriceView.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice() / insureOrder.getProductNum())
                    + "元");
            realNameView.setText(insureOrder.getRecName());

            policyOrderIdView.setText(insureOrder.getPolicyNo());
            createDateView.setText(sdf.format(insureOrder.getOrderTime()));

            companyView.setText(insureOrder.getInsurer());

            // rangeLayout is looked up only here, so addRangeRows and fetchRanges depend on
            // running after this line.
            rangeLayout = (LinearLayout) findViewById(R.id.llOrderInfo_Range);
            // A non-empty policy list is drawn directly; otherwise the range string is parsed.
            if (insureOrder.getPolicies() != null && insureOrder.getPolicies().size() > 0) {
                addRangeRows(insureOrder.getPolicies(), insureOrder.getProductNum(), insureOrder.getSellMode());
            } else {
                fetchRanges(insureOrder.getInsuRange(), insureOrder.getProductNum(), insureOrder.getSellMode());
            }
            // State 0 is shown as expired, and only this state can leave the confirm button
            // enabled.
            if (insureOrder.getState() == 0) {
                stateView.setText("已过期");
                // 附加信息为空或为0005时可点击确认按钮
                if (StringUtils.isEmpty(insureOrder.getExtraInfo())
                        || (!StringUtils.isEmpty(insureOrder.getExtraInfo()) && insureOrder
                        .getExtraInfo().equalsIgnoreCase("0005"))) {
                    // This attaches the same listener that was set earlier and swaps in the
                    // enabled background.
                    confirmButton.setOnClickListener(clickListener);
                    confirmButton.setBackgroundResource(R.drawable.submit_btn_bg);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.no_submit_btn);
                    confirmButton.setOnClickListener(null);
                }
            } else {
                // State 1 shows 有效 and any other value shows __; in both cases the confirm button
                // is disabled.
                if (insureOrder.getState() == 1) {
                    stateView.setText("有效");
                } else {
                    stateView.setText("__");
                }
                confirmButton.setBackgroundResource(R.drawable.no_submit_btn);
                confirmButton.setOnClickListener(null);
            }
        }

    }

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info);
        // The activity registers with app before initViews, which may call finish when the order
        // is missing.
        app.registerActivity(this);
        initViews();
    }
}
