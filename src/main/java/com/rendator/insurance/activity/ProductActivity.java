/*
 * Shows one insurance product's details, lets the user pick a coverage period and a price option,
 * and starts the insure flow with the chosen product. initViews reads the launch extras and
 * queries the product list. loadProducts groups the products by a safe-day/sell-mode key, and
 * refreshSafeDayGrid sorts those keys into the period grid. It then calls refreshSkuGrid, which
 * picks the group's list and index through selectDefaultProduct, builds the price grid and renders
 * the choice through showProduct and showRanges. These steps share the fields productGroups,
 * safeDayKeys, selectedKey, products, selectedIndex and quantity, and comment loading runs on new
 * threads started with runnables built from this activity.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendator.insurance.CustomGridView;
import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.component.view.PullDownListView;
import com.rendator.insurance.component.view.PullDownRefreshListener;
import com.rendator.insurance.model.CommentAdapter;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.model.InsuranceRange;
import com.rendator.insurance.model.SkuAdapter;
import com.rendator.insurance.model.TopicReviewParser;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PullDownRefreshListener so the pull-down comment list can call onRefresh and
 * onLoadMore on this activity.
 */
public class ProductActivity extends
        AppUpdateActivity implements
        PullDownRefreshListener {

    private Button backButton = null;// 返回
    private Button insureButton = null;// 投保

    /**
     * Set from the "FromInsureResult" extra; when true, the back key opens InsuranceActivity
     * before finishing.
     */
    boolean fromInsureResult = false;// 是否从投保成功进来
    private TextView priceText = null;
    CustomGridView priceGrid = null;
    CustomGridView safeDayGrid = null;
    private TextView clauseText = null;// 保险条款
    private TextView specialText = null;// 特别说明

    private LinearLayout companyNameLayout = null;
    private TextView companyNameText = null;
    private LinearLayout characterLayout = null;

    private TextView sortNameText = null;// 保险分类
    private TextView nameText = null;// 产品名称
    private TextView characterText = null;// 性质
    private View characterLine = null;
    private TextView ageText = null;// 年龄
    private View companyLine = null;
    private TextView exampleText = null;// 理赔范例
    private LinearLayout rangeLayout = null;// 保险责任

    /**
     * Keys are "safeDay_sellMode" strings with safeDay trimmed; values are ArrayLists of
     * InsuranceProduct in input order. Built by loadProducts and read by refreshSafeDayGrid and
     * selectDefaultProduct.
     */
    private HashMap productGroups;// 失效期－产品集合
    Button detailButton = null;// 产品详情
    Button commentButton = null;// 用户评价
    Button exampleButton = null;// 理赔范例
    FrameLayout detailFrame = null;
    ScrollView exampleScroll = null;
    FrameLayout commentFrame = null;
    ImageView commentBgImage = null;
    TextView noCommentText = null;
    private Button submitCommentButton = null;// 提交评论
    EditText commentEdit = null;// 评论内容
    LinearLayout commentLayout = null;// 评论提交布局

    // 需要参数
    Integer quantity = 1;// 购买数量
    /**
     * Index into products for the shown option; -1 until selectDefaultProduct or refreshSkuGrid
     * sets it, and submitInsure reads it.
     */
    int selectedIndex = -1;// 选中的产品项
    /**
     * Empty means no group is chosen yet; loadProducts sets it from a product matching productId,
     * otherwise refreshSafeDayGrid falls back to the first sorted key.
     */
    String selectedKey = "";// 选中的失效期key
    /**
     * The same list object that productGroups holds for selectedKey, so sorting it in
     * selectDefaultProduct also reorders that group.
     */
    List products;
    List cachedProducts;

    /**
     * Sorted keys of productGroups; position 0 is the default period.
     */
    ArrayList<String> safeDayKeys = null;
    /**
     * From the "ProductId" extra; when above 0 it decides the initial group and index in
     * loadProducts and selectDefaultProduct.
     */
    private int productId = 0;// 从选择列表跳过来需要的标识
    /**
     * Starts from the "SortId" extra and is overwritten by the sort id of the product matching
     * productId.
     */
    int sortId = 0;// 从产品列表跳过来，保险系统的产品类别ID
    String sortName = "";// 从产品列表跳过来，保险的类别名

    private String selectedCompany;// 选择的保险公司
    PullDownListView pullListView = null;// 评论刷新
    ListView commentListView = null;
    CommentAdapter commentAdapter;
    boolean fromJpush = false;// 是否从推送进来
    /**
     * One listener is shared by every button and clickable text below, so it must tell them apart
     * by the view it receives.
     */
    View.OnClickListener clickListener = new ProductClickListener(this);
    List<TopicReviewParser> comments;
    int timeoutMillis = 1000;// 超时请求时间
    int pageSize = 20;// 评论一次显示条数
    int commentCount = 0;// 用户评论个数
    Handler handler = new ProductCommentHandler(this);

    /**
     * Renders products[value] into the text views and range rows. An empty or null list finishes
     * the activity. A value at or past the end does nothing and leaves the previous display and
     * selectedIndex as they were. A negative value would make get throw, so callers pass an index
     * of at least 0.
     */
    void showProduct(int value) {
        if (products == null || products.size() == 0) {
            // 如果当前值为0,则直接finish
            finish();
        } else if (value < products.size()) {
            InsuranceProduct product = (InsuranceProduct) products.get(value);
            ageText.setText(product.getAgeRange());
            // 判断是否有产品性质
            if (StringUtils.isEmpty(product.getProductCharacter())) {
                // No character text hides both the row and its divider line, so no empty row or
                // stray line remains.
                characterLayout.setVisibility(View.GONE);
                characterLine.setVisibility(View.GONE);
            } else {
                characterLayout.setVisibility(View.VISIBLE);
                characterLine.setVisibility(View.VISIBLE);
                characterText.setText(product.getProductCharacter());
            }

            nameText.setText(product.getProductExtName());
            // Updated only after a successful render, so submitInsure orders the product that is
            // actually on screen.
            selectedIndex = value;

            // An empty example leaves whatever example text was set before in place.
            if (!StringUtils.isEmpty(product.getInsuExample()))
                exampleText.setText(Html.fromHtml(product.getInsuExample()));
            companyNameText.setText(product.getInsurer());

            // 显示保险范围
            showRanges(product);
        }
    }

    // 显示产品保险范围
    private void showRanges(InsuranceProduct product) {
        // With no ranges it returns before clearing, so rows from an earlier product stay visible.
        if (product.getRanges() == null || product.getRanges().size() == 0) {
            return;
        } else {
            // Old rows are removed so that switching products does not stack rows.
            rangeLayout.removeAllViews();
        }
        List<InsuranceRange> ranges = product.getRanges();
        // 1-based row counter, used as each amount view's id and to detect the last row.
        int index = 0;

        for (InsuranceRange item : ranges) {
            index++;
            // Each row is horizontal: the item text (weight 0.7), a 1px vertical divider, then the
            // amount (weight 0.3).
            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView itemText = new TextView(this);
            itemText.setText(item.getItem());
            itemText.setTextAppearance(this,
                    R.style.product_range_item_left);
            itemText.setGravity(Gravity.LEFT);
            // Padding is in raw pixels, not dp.
            itemText.setPadding(12, 4, 0, 4);

            TextView amountText = new TextView(this);
            // Gives the amount views ids 1..n in row order.
            amountText.setId(index);

            // The amount is scaled by quantity only when more than one copy is bought and it holds
            // a digit; otherwise the raw string shows.
            if (quantity > 1 && Pattern.compile("\\d").matcher(item.getAmount()).find()) {
                // 多产品
                String trim = item.getAmount().trim();

                // 锁匹配字符串中的整型值(可以是浮点)
                Pattern p = Pattern.compile("[^0-9.]");
                // Strips every character that is not a digit or a dot, leaving only the numeric
                // part.
                Matcher m = p.matcher(trim);
                // Example: "50万元" gives s = "50".
                String s = m.replaceAll("").trim();// 去除数字和小数点以外的字符

                // The unit is whatever follows the first s.length() characters, which assumes the
                // number leads the string: "50万元" gives "万元".
                String unitString = trim.substring(s.length());

                // s must parse as a float, so the amount needs at most one dot.
                Float f = Float.parseFloat(s);
                // Example: f = 50 and quantity = 3 give 150.0; f = 1.5 gives 4.5.
                Float scaled = f * quantity;

                // Compares the float with its int value; a whole result such as 150.0 is printed
                // as "150" with no ".0".
                if (scaled == scaled.intValue()){
                    // With the unit from above this gives "150万元".
                    String wholeText =  String.valueOf(scaled.intValue());
                    wholeText += unitString;
                    amountText.setText(wholeText);
                } else {
                    // A fractional result keeps Float's text form, e.g. 4.5 with unit "万" gives
                    // "4.5万".
                    amountText.setText(String.valueOf(scaled) + unitString);
                }
            } else {
                // Used when only one copy is bought or the amount has no digit, such as a
                // text-only benefit.
                amountText.setText(item.getAmount());
            }

            amountText.setTextAppearance(this,
                    R.style.product_range_item_right);
            amountText.setGravity(Gravity.CENTER);

            // Width 0 with weights lets the item and amount columns split the row 70/30 around the
            // divider.
            itemLayout.addView(itemText, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f));

            View lineView = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            lineView.setLayoutParams(lp);
            lineView.setBackgroundResource(R.color.product_range_border);
            itemLayout.addView(lineView);
            itemLayout.addView(amountText, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));

            rangeLayout.addView(itemLayout);
            // No separator follows the last row: for 3 ranges, bars are added after rows 1 and 2
            // only.
            if (index == product.getRanges().size()) {
                continue;
            }
            // The separator is a vertical layout holding one full-width 1px view in the border
            // colour.
            LinearLayout barLayout = new LinearLayout(this);
            barLayout
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            barLayout.setOrientation(LinearLayout.VERTICAL);

            View bar = new View(this);
            bar.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            bar.setBackgroundResource(R.color.product_range_border);

            barLayout.addView(bar);
            rangeLayout.addView(barLayout);
        }
    }

    // 加载产品数据
    private void loadProducts(List models, int sortid, String sortname) {

        // Products with the same trimmed safe day and sell mode share one group. For example, safe
        // day "30 " with sell mode 1 goes under "30_1".
        productGroups = new HashMap();
        for (Object object : models) {
            InsuranceProduct product = (InsuranceProduct) object;
            // 安全期和销售渠道确认唯一性
            String key = product.getSafeDay().trim() + "_"
                    + product.getSellMode();
            // The first product with a key creates its list; later ones append, so each group
            // keeps the query order.
            if (!productGroups.containsKey(key)) {
                productGroups.put(key, new ArrayList());
            }
            List safeDates = (List) productGroups.get(key);
            safeDates.add(product);
            // The product matching productId sets the shown sort name, company, group key and
            // sortId. If several match, the last one wins.
            if (productId > 0 && productId == product.getProductExtId()) {
                sortname = product.getExtraInfo();
                selectedCompany = product.getInsurer();
                selectedKey = product.getSafeDay().trim() + "_"
                        + product.getSellMode();
                sortId = product.getSortId();
            }
        }

        // 没有可购买的产品了，就关闭页面
        if (productGroups == null || productGroups.size() == 0) {
            CommonUtil
                    .showToast(this, "很抱歉，该产品已停售，请选择其它产品");
            finish();
        } else {
            // Shows the sort name from the matched product when there was one, otherwise the
            // passed-in name.
            sortNameText.setText(sortname);
            // 根据失效期重新加载其它规格项,初始化选中
            refreshSafeDayGrid();
            // Comment loading starts only after the grids and the product are rendered.
            fetchComments();
            dismissProgressDialog();// 关闭初始化加载指示
        }
    }

    // 初始化主要信息
    private void initViews() {

        // Binds every view before the intent is read, because later steps such as loadProducts
        // write into these fields.
        sortNameText = (TextView) this.findViewById(R.id.tvProduct_SortName);
        nameText = (TextView) this.findViewById(R.id.tvProduct_Name);
        characterText = (TextView) this.findViewById(R.id.tvProduct_Character);
        ageText = (TextView) this.findViewById(R.id.tvProduct_Age);
        rangeLayout = (LinearLayout) this.findViewById(R.id.llProduct_range);

        insureButton = (Button) this.findViewById(R.id.btnProduct_Insure);
        insureButton.setOnClickListener(clickListener);

        backButton = (Button) this.findViewById(R.id.btnProduct_Back);
        backButton.setOnClickListener(clickListener);

        clauseText = (TextView) this.findViewById(R.id.tvProduct_Clause);
        specialText = (TextView) this.findViewById(R.id.tvProduct_Special);

        // Underlined labels are built from HTML; the taps themselves go to clickListener.
        clauseText.setText(Html.fromHtml("<u>保险条款</u>"));
        clauseText.setMovementMethod(LinkMovementMethod.getInstance());

        specialText.setText(Html.fromHtml("<u>特别说明</u>"));
        specialText.setMovementMethod(LinkMovementMethod.getInstance());

        clauseText.setOnClickListener(clickListener);
        specialText.setOnClickListener(clickListener);

        exampleText = (TextView) this
                .findViewById(R.id.tvProduct_InsureExample);
        companyNameLayout = (LinearLayout) this
                .findViewById(R.id.llProduct_CompanyName);

        companyNameText = (TextView) this
                .findViewById(R.id.tvProduct_CompanyName);
        characterLayout = (LinearLayout) this
                .findViewById(R.id.llProduct_Character);
        characterLine = this.findViewById(R.id.vProduct_CharacterLine);
        companyLine = this.findViewById(R.id.vProduct_CompanyLine);

        safeDayGrid = (CustomGridView) this.findViewById(R.id.gvProduct_SafeDay);
        priceGrid = (CustomGridView) this.findViewById(R.id.gvProduct_Price);

        // 产品详情
        detailButton = (Button) this.findViewById(R.id.btnProduct_Detail);
        commentButton = (Button) this.findViewById(R.id.btnProduct_Comment);
        exampleButton = (Button) this.findViewById(R.id.btnProduct_Example);

        detailButton.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        exampleButton.setOnClickListener(clickListener);
        detailFrame = (FrameLayout) this.findViewById(R.id.flProduct_Detail);
        commentFrame = (FrameLayout) this.findViewById(R.id.flProduct_Comment);
        exampleScroll = (ScrollView) this
                .findViewById(R.id.svProduct_Example);
        commentEdit = (EditText) this.findViewById(R.id.etProduct_CommentContent);
        submitCommentButton = (Button) this
                .findViewById(R.id.btnProduct_SubmitComent);
        submitCommentButton.setOnClickListener(clickListener);
        priceText = (TextView) this.findViewById(R.id.tvProduct_Price);

        commentLayout = (LinearLayout) this
                .findViewById(R.id.llProduct_Comment);
        pullListView = (PullDownListView) this
                .findViewById(R.id.pdlvProduct_Pull);
        ViewGroup.LayoutParams commentParams = pullListView.getLayoutParams();
        // The comment list is sized to the screen height minus 175dp, so it fills the space below
        // the fixed header.
        commentParams.height = (AppUtil.getScreenHeight(this) - AppUtil.dp2px(
                this, 175.0F));
        // Registers this activity for pull-down refresh and load-more callbacks.
        pullListView.setRefreshListioner(this);
        // The inner ListView of the pull-down view is kept for the comment adapter.
        commentListView = pullListView.listView;

        noCommentText = (TextView) this.findViewById(R.id.tvProduct_NoComment);
        commentBgImage = (ImageView) this.findViewById(R.id.ivProduct_Comment_Bg);

        // Missing extras fall back to 0 or false; a missing SortName is null.
        Intent intent = getIntent();
        if (intent != null) {
            sortId = intent.getIntExtra("SortId", 0);
            sortName = intent.getStringExtra("SortName");
            productId = intent.getIntExtra("ProductId", 0);
            fromInsureResult = intent.getBooleanExtra("FromInsureResult",
                    false);
            fromJpush = intent.getBooleanExtra("isJpush", false);
            CommonUtil.logWarning(
                    "Insurance",
                    String.format(
                            "Product:{ProductId:%s,SortId:%s,SortName:%s}",
                            productId, sortId, sortName));
        }
        // With neither id there is nothing to query, so it shows the toast, finishes and returns;
        // finish alone would not stop the method.
        if (productId == 0 && sortId == 0) {
            // 弹出产品已经下架
            CommonUtil.showToast(this, "很抱歉，该产品已停售，请选择其它产品");
            this.finish();
            return;
        }

        // 读取产品列表
        List list = InsuranceManager.getInstance(this).queryProductList(
                sortId, productId, null);
        // An empty result after a push launch opens InsuranceActivity with no toast; any other
        // launch shows the toast. Both paths then finish.
        if (list == null || list.size() == 0) {
            // 弹出产品已经下架
            if (fromJpush){
                startActivity(new Intent(getApplicationContext(),InsuranceActivity.class));
            }
            else{
                CommonUtil.showToast(this, "很抱歉，该产品已停售，请选择其它产品");
            }            
            this.finish();
            return;
        }
        // The list is known to be non-empty here, which loadProducts relies on.
        loadProducts(list, sortId, sortName);
    }

    // 跳去投保页
    final void submitInsure() {
        // No network means only a toast is shown and no order is built.
        if (!AppUtil.isNetworkAvailable(this)) {
            CommonUtil.showToast(this,
                    getString(R.string.tip_network_error));
        } else {
            // Relies on selectedIndex being valid for products, which refreshSkuGrid keeps at 0 or
            // above.
            InsuranceProduct product = (InsuranceProduct) products
                    .get(selectedIndex);
            // Rejects a quantity of 0 or one above the product's purchase limit.
            if (quantity == 0 || quantity > product.getLimitMax()) {
                // 不足提示
                CommonUtil
                        .showToast(this, "请选择合适的产品数量");
            } else {
                InsuranceOrder order = new InsuranceOrder();
                order.setImagePath(product.getImagePath());// 名称
                order.setInsuRange(product.getInsuRange());// 说明
                order.setInsurer(product.getInsurer());// 公司
                order.setOperators(product.getOperators());
                order.setCoverName(product.getPayPlatforms());
                order.setPolicyDays(product.getProductExtId());
                order.setProductExtName(product.getProductExtName());
                order.setSafeDate(product.getSafeDay());
                order.setSellMode(product.getSellMode());
                order.setSortId(product.getSortId());// type
                order.setProductCode(product.getExtraInfo());
                order.setProductNum(quantity);
                // Total price is the unit price times quantity, e.g. 25 × 2 = 50.
                order.setProductPrice(product.getSellPrice() * quantity);
                order.setOrderFlag(product.getEffectMode());
                // The note carries the product's toString text, the same string refreshSkuGrid
                // uses as the price label.
                order.setNote(product.toString());
                trackEvent("Insure");
                Intent intent = new Intent(getApplicationContext(),
                        InsureActivity.class);
                // Passed as an intent extra, which requires InsuranceOrder to be Serializable or
                // Parcelable.
                intent.putExtra("InsureOrder", order);
                startActivity(intent);
            }
        }

    }

    // 根据选项更新多余产品项
    final void refreshSkuGrid() {
        // 如果没有产品匹配，需要重新选择一个产品
        selectDefaultProduct();
        // If selectDefaultProduct found an empty group it finished without setting an index, and
        // -1 is replaced with 0. finish() does not stop this method, so the empty check below is
        // still needed.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        if (products == null || products.size() == 0) {
            return;
        }

        // Each label is the product's toString text, in the order set by ItemComparator.
        ArrayList prices = new ArrayList();
        // 加载其它项购买价格
        for (Object object : products) {
            InsuranceProduct product = (InsuranceProduct) object;
            prices.add(product.toString());
        }

        // Two or more options get a selectable grid with selectedIndex highlighted; each cell is
        // half the screen width minus 25dp and 40dp tall.
        if (prices.size() >= 2) {
            // 多规格分别显示
            priceText.setText("");
            priceText.setVisibility(View.GONE);
            priceGrid.setVisibility(View.VISIBLE);
            // 多份金额
            SkuAdapter skuAdapter = new SkuAdapter(this, prices,
                    AppUtil.getScreenWidth(this) / 2 - AppUtil.dp2px(this, 25.0F),
                    AppUtil.dp2px(this, 40.0F), selectedIndex);
            priceGrid.setAdapter(skuAdapter);
            priceGrid.setOnItemClickListener(new ProductSkuItemClickListener(
                    this));
        } else {
            // 重新设置并显示费用隐藏Grid
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtil.getScreenWidth(this) / 2 - AppUtil.dp2px(this, 20.0F),
                    AppUtil.dp2px(this, 40.0F));
            // A single option is shown as one fixed, already-selected text cell instead of the
            // grid.
            params.setMargins(0, 0, 0, AppUtil.dp2px(this, 6.0F));
            priceText.setLayoutParams(params);
            priceText.setGravity(Gravity.CENTER);
            // Shows the part before the first "_". split never returns null; a label made only of
            // underscores splits into an empty array, and then the whole label is shown.
            String[] values = ((String) prices.get(0)).split("_");
            if (values != null && values.length > 0) {
                priceText.setText(values[0]);
            } else {
                priceText.setText((String) prices.get(0));
            }
            priceText.setTextColor(Color.BLACK);
            priceText.setBackgroundResource(R.drawable.detail_sku_selected);
            priceText.setVisibility(View.VISIBLE);
            // The grid's adapter and listener are cleared so a hidden grid cannot react to taps.
            priceGrid.setAdapter(null);
            priceGrid.setOnItemClickListener(null);
            priceGrid.setVisibility(View.GONE);
        }

        // Renders the chosen option once the price controls match it.
        showProduct(selectedIndex);
    }

    // 根据失效期重选一个默认产品
    private void selectDefaultProduct() {

        // With no chosen key it takes the first sorted key, which requires safeDayKeys to be built
        // already.
        if (StringUtils.isEmpty(selectedKey)) {
            // 默认规格
            products = (List) productGroups.get(safeDayKeys.get(0));
        } else {
            // A key missing from the map yields null and takes the discontinued path below.
            products = (List) productGroups.get(selectedKey);
        }
        if (products == null || products.size() == 0) {
            // 如果当前值为0,则直接finish
            CommonUtil.showToast(this,
                    "很抱歉，该产品已停售，请选择其它产品");
            finish();
        } else {
            // Sorts in place, so the group inside productGroups gets the same order that the
            // indexes refer to.
            Collections.sort(products, new ItemComparator(this));
            if (products != null && products.size() > 0) {
                // A launch product id picks the option with that ext id; otherwise the first
                // option with defaultSetting 1 is picked.
                if (productId > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        if (((InsuranceProduct) products.get(i))
                                .getProductExtId() == productId) {
                            selectedIndex = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < products.size(); i++) {

                        if (((InsuranceProduct) products.get(i))
                                .getDefaultSetting() == 1) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                // When nothing matched, the previous index stays if it fits this list; otherwise
                // it falls back to 0. For example, index 3 carried into a 2-item group becomes 0.
                if (selectedIndex < 0 || selectedIndex >= products.size()) {
                    selectedIndex = 0;
                }
            } else {
                selectedIndex = 0;
            }

        }
    }

    // 加载失效期
    private void refreshSafeDayGrid() {
        // No groups means there is nothing to show; loadProducts has already handled that case.
        if (productGroups == null || productGroups.size() == 0) {
            // 如果当前值为0,则直接finish
            return;
        }
        // HashMap iteration order is unspecified, so the collected keys are sorted right after.
        safeDayKeys = new ArrayList();
        Set<Map.Entry<String, ArrayList>> entrys = productGroups.entrySet();
        Iterator<Map.Entry<String, ArrayList>> iterator = entrys.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList> entry = iterator.next();
            safeDayKeys.add(entry.getKey());
        }
        int defaultIndex = 0;// 默认显示第几项
        // 对失效期排序
        Collections.sort(safeDayKeys, new StringComparator(this));
        // Finds the chosen key, ignoring case, so it is highlighted; if it is not found the first
        // cell is highlighted while selectedKey stays unchanged.
        if (!StringUtils.isEmpty(selectedKey)) {
            for (int i = 0; i < safeDayKeys.size(); i++) {
                String key = safeDayKeys.get(i);
                if (key.equalsIgnoreCase(selectedKey)) {
                    defaultIndex = i;
                    break;
                }
            }
        } else {
            // With no chosen key the first sorted period becomes the selection.
            selectedKey = safeDayKeys.get(0);// 设置默认选中项
            CommonUtil.logWarning("Insurance",
                    "safeDay:" + selectedKey);
        }

        // Each period cell is a quarter of the screen width minus 27dp, and 40dp tall.
        SkuAdapter skuAdapter = new SkuAdapter(this, safeDayKeys, AppUtil
                .getScreenWidth(this) / 4 - AppUtil.dp2px(this, 27.0F),
                AppUtil.dp2px(this, 40.0F), defaultIndex);
        safeDayGrid.setAdapter(skuAdapter);
        // A tap listener is set only when there are at least two periods to choose from.
        if (safeDayKeys.size() >= 2) {
            // 设置点击事件
            safeDayGrid.setOnItemClickListener(new ProductSkuSelectListener(
                    this));
        } else {
            safeDayGrid.setOnItemClickListener(null);
        }
        // 匹配翻转
        refreshSkuGrid();

    }

    // 加载详情
    final void fetchDetail() {
        // Offline it shows a toast; otherwise it shows the loading indicator and runs
        // ProductCommentLoadRunnable on a new thread.
        if (!AppUtil.isNetworkAvailable(this)) {
            CommonUtil.showToast(this,
                    this.getResources().getString(R.string.tip_network_error));
        } else {
            showLoading("");// 加载等待
            new Thread(new ProductCommentLoadRunnable(this)).start();
        }
    }

    // 加载评论数
    private void fetchComments() {
        // Offline it does nothing at all, with no toast and no loading indicator.
        if (AppUtil.isNetworkAvailable(this)) {
            showLoading("");// 加载等待
            new Thread(new ProductCommentCountRunnable(this)).start();
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Each pull-down starts a new thread, with no network check here.
        new Thread(new ProductCommentRefreshRunnable(this)).start();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Each load-more request likewise starts a new thread, with no network check.
        new Thread(new ProductCommentMoreRunnable(this)).start();
    }

    // 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, since every findViewById there depends on
        // it.
        this.setContentView(R.layout.product_item);
        ActivityHelper.init(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The product list references are dropped before the base class tears the activity down.
        products = null;
        cachedProducts = null;
        super.onDestroy();
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, a launch from an insure result or a push first opens InsuranceActivity so the
        // user does not leave the app, then finishes; the key event is still passed to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是从投保成功进来则需要重新跳去保险首页,
            if (fromInsureResult || fromJpush) {
                startActivity(new Intent(getApplicationContext(),
                        InsuranceActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
