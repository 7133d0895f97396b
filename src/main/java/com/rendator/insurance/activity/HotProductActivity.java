/*
 * Shows up to six products from queryHotProductList in fixed view slots and starts update threads
 * when needed. onCreate calls app.registerActivity and inflates hot_product. initViews then looks
 * up every slot view, sizes the row wrappers from the screen height, binds the product list and
 * attaches one click listener to all six slots. checkFreeState may start a load thread behind a
 * progress dialog, and a BannerController is asked to load banners. Each onResume returns the
 * pager to currentPage. When online, and more than an hour has passed since the stored update
 * time, it also starts a sale-time update thread.
 */
package com.rendator.insurance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.HotProductInfo;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HotProductActivity extends BaseActivity {
    /**
     * The six slots are clickable containers: slots two, three, five and six are FrameLayouts, one
     * and four are LinearLayouts, and initViews attaches the same clickListener to all six.
     */
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFive;
    private FrameLayout frameSix;

    private LinearLayout layoutOne;
    private LinearLayout layoutFour;
    /**
     * Row wrappers whose heights initViews sets from the screen height: the first and fourth
     * wrappers take two rows each and the third takes one row.
     */
    private LinearLayout layoutThreeWrap;
    private LinearLayout layoutFourWrap;
    private LinearLayout layoutOneWrap;


    /**
     * Only slots one and four have separate name and term views; slots two, three, five and six
     * show price, term and name as one spanned text in their price view.
     */
    private TextView nameOne;
    private TextView nameFour;
    private TextView safePriceOne;
    private TextView safePriceTwo;
    private TextView safePriceThree;
    private TextView safePriceFour;
    private TextView safePriceFive;
    private TextView safePriceSix;

    private TextView safeDayOne;
    private TextView safeDayFour;

    private TextView saleVolumeOne;
    private TextView saleVolumeTwo;
    private TextView saleVolumeThree;
    private TextView saleVolumeFour;
    private TextView saleVolumeFive;
    private TextView saleVolumeSix;

    private TextView saleTitleOne;
    private TextView saleTitleTwo;
    private TextView saleTitleThree;
    private TextView saleTitleFour;
    private TextView saleTitleFive;
    private TextView saleTitleSix;
    /**
     * Arrows are set visible only for slots that receive a product in bindProducts; unfilled slots
     * keep whatever visibility the layout gives them.
     */
    private ImageView arrowOne;
    private ImageView arrowTwo;
    private ImageView arrowThree;
    private ImageView arrowFour;
    private ImageView arrowFive;
    private ImageView arrowSix;
    ViewPager viewPager;
    Timer scrollTimer;
    private boolean freeStateFirst;
    List productList = null;
    ArrayList cachedItems = new ArrayList();
    int currentPage = 0;
    boolean autoScrollPaused = false;
    List advertisements = null;

    /**
     * Must run after setContentView, because each lookup reads the inflated hot_product layout.
     * Sizing the wrappers and binding products both happen before the click listeners are
     * attached.
     */
    private void initViews() {
        layoutOneWrap = (LinearLayout) findViewById(R.id.lyHotProduct_one_w);
        layoutThreeWrap = (LinearLayout) findViewById(R.id.lyHotProduct_three_w);
        layoutFourWrap = (LinearLayout) findViewById(R.id.lyHotProduct_four_w);
        layoutOne = (LinearLayout) findViewById(R.id.lyHotProduct_one);
        frameTwo = (FrameLayout) findViewById(R.id.lyHotProduct_two);
        frameThree = (FrameLayout) findViewById(R.id.lyHotProduct_three);
        layoutFour = (LinearLayout) findViewById(R.id.lyHotProduct_four);
        frameFive = (FrameLayout) findViewById(R.id.lyHotProduct_five);
        frameSix = (FrameLayout) findViewById(R.id.lyHotProduct_six);
        nameOne = (TextView) findViewById(R.id.tvHotProduct_one_name);
        nameFour = (TextView) findViewById(R.id.tvHotProduct_four_name);
        safePriceOne = (TextView) findViewById(R.id.tvHotProduct_one_safeprice);
        safePriceTwo = (TextView) findViewById(R.id.tvHotProduct_two_safeprice);
        safePriceThree = (TextView) findViewById(R.id.tvHotProduct_three_safeprice);
        safePriceFour = (TextView) findViewById(R.id.tvHotProduct_four_safeprice);
        safePriceFive = (TextView) findViewById(R.id.tvHotProduct_five_safeprice);
        safePriceSix = (TextView) findViewById(R.id.tvHotProduct_six_safeprice);

        safeDayOne = (TextView) findViewById(R.id.tvHotProduct_one_safeday);
        safeDayFour = (TextView) findViewById(R.id.tvHotProduct_four_safeday);

        saleVolumeOne = (TextView) findViewById(R.id.tvHotProduct_one_SaleVolume);
        saleVolumeTwo = (TextView) findViewById(R.id.tvHotProduct_two_SaleVolume);
        saleVolumeThree = (TextView) findViewById(R.id.tvHotProduct_three_SaleVolume);
        saleVolumeFour = (TextView) findViewById(R.id.tvHotProduct_four_SaleVolume);
        saleVolumeFive = (TextView) findViewById(R.id.tvHotProduct_five_SaleVolume);
        saleVolumeSix = (TextView) findViewById(R.id.tvHotProduct_six_SaleVolume);

        saleTitleOne = (TextView) findViewById(R.id.tvHotProduct_one_SaleTitle);
        saleTitleTwo = (TextView) findViewById(R.id.tvHotProduct_two_SaleTitle);
        saleTitleThree = (TextView) findViewById(R.id.tvHotProduct_three_SaleTitle);
        saleTitleFour = (TextView) findViewById(R.id.tvHotProduct_four_SaleTitle);
        saleTitleFive = (TextView) findViewById(R.id.tvHotProduct_five_SaleTitle);
        saleTitleSix = (TextView) findViewById(R.id.tvHotProduct_six_SaleTitle);

        arrowOne = (ImageView) findViewById(R.id.imHotProduct_one_arrow);
        arrowTwo = (ImageView) findViewById(R.id.imHotProduct_two_arrow);
        arrowThree = (ImageView) findViewById(R.id.imHotProduct_three_arrow);
        arrowFour = (ImageView) findViewById(R.id.imHotProduct_four_arrow);
        arrowFive = (ImageView) findViewById(R.id.imHotProduct_five_arrow);
        arrowSix = (ImageView) findViewById(R.id.imHotProduct_six_arrow);

        int totleHeight = AppUtil.getScreenHeight(this);
        CommonUtil.logWarning("Insurance_hot", "totleHeight=" + totleHeight);
        // Row height: screen height minus a fixed offset, split into five rows
        int height = 0;
        // Three height bands pick the offset: above 800 px, exactly 800 px, and below. For
        // example, on a 1280 px screen where dp2px(143) gives 286, each row is (1280 - 286) / 5 =
        // 198 px, with integer division dropping the remainder.
        if (totleHeight > 800) {
            int deductHeight = AppUtil.dp2px(this, 143);
            height = (totleHeight - deductHeight) / 5;
        } else if (totleHeight == 800) {
            int deductHeight = AppUtil.dp2px(this, 145);
            height = (totleHeight - deductHeight) / 5;
        } else {
            int deductHeight = AppUtil.dp2px(this, 30);
            height = (totleHeight - deductHeight) / 5;
        }
        // The wrappers split the five rows as 2 + 1 + 2; with a 198 px row they become 399, 198
        // and 396 px, the first getting 3 px extra.
        layoutOneWrap.getLayoutParams().height = 2 * height + 3;
        layoutThreeWrap.getLayoutParams().height = height;
        layoutFourWrap.getLayoutParams().height = 2 * height;


        bindProducts();

        layoutOne.setOnClickListener(clickListener);
        frameTwo.setOnClickListener(clickListener);
        frameThree.setOnClickListener(clickListener);
        layoutFour.setOnClickListener(clickListener);
        frameFive.setOnClickListener(clickListener);
        frameSix.setOnClickListener(clickListener);
    }

    /**
     * Queries the list on the calling thread and writes into views, so it must run on the UI
     * thread, as it does from initViews. The index chooses the slot: items beyond the sixth match
     * no case and are ignored, fewer than six leave the remaining slots as the layout defines
     * them, and an empty list changes nothing.
     */
    final void bindProducts() {
        productList = InsuranceManager.getInstance(this).queryHotProductList();
        for (int i = 0; i < productList.size(); i++) {
            HotProductInfo product = (HotProductInfo) productList.get(i);
            String safePrice = String.valueOf((product.getSellPrice() / 100));
            String safeDay = "\u5143/" + product.getSafeDay();
            String name = product.getName();
            String saleVolume = String.valueOf(product.getMonthSalesVolume()) + "\u4efd";

            // Span bounds, for example: a price "25" (2) plus a safeDay of 5 chars gives firstEnd =
            // 7. The newline sits at 7 and a 3-char name ends at secondEnd = 11, the full text
            // length. The 16 dp span covers price and safeDay; the 14 dp span covers the newline
            // and the name.
            int amountLength = safePrice.length();
            int firstEnd = amountLength + safeDay.length();
            int secondEnd = firstEnd + 1 + name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(safePrice);
            builder.append(safeDay + "\n");
            // This span is set while the text still ends with the newline, so it covers exactly
            // the price and the term.
            builder.setSpan(new AbsoluteSizeSpan(AppUtil.dp2px(this, 16)), 0, firstEnd, 0);
            // The name is appended before the second setSpan because secondEnd equals the text
            // length only after this append, and SpannableStringBuilder throws when a span ends
            // past the text.
            builder.append(name);
            builder.setSpan(new AbsoluteSizeSpan(AppUtil.dp2px(this, 14)), firstEnd, secondEnd, 0);
            // Slots one and four (i = 0 and 3) use their own name, price and term views and ignore
            // builder; every matched slot gets the same sales label and a visible arrow.
            switch (i) {
                case 0:
                    nameOne.setText(name);
                    safePriceOne.setText(safePrice);
                    safeDayOne.setText(safeDay);
                    saleVolumeOne.setText(saleVolume);
                    saleTitleOne.setText("本月销量：");
                    arrowOne.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    safePriceTwo.setText(builder);
                    saleVolumeTwo.setText(saleVolume);
                    saleTitleTwo.setText("本月销量：");
                    arrowTwo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    safePriceThree.setText(builder);
                    saleVolumeThree.setText(saleVolume);
                    saleTitleThree.setText("本月销量：");
                    arrowThree.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    nameFour.setText(name);
                    safePriceFour.setText(safePrice);
                    safeDayFour.setText(safeDay);
                    saleVolumeFour.setText(saleVolume);
                    saleTitleFour.setText("本月销量：");
                    arrowFour.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    safePriceFive.setText(builder);
                    saleVolumeFive.setText(saleVolume);
                    saleTitleFive.setText("本月销量：");
                    arrowFive.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    safePriceSix.setText(builder);
                    saleVolumeSix.setText(saleVolume);
                    saleTitleSix.setText("本月销量：");
                    arrowSix.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * already exists when initViews attaches it.
     */
    View.OnClickListener clickListener = new HotProductClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.registerActivity(this);
        setContentView(R.layout.hot_product);
        initViews();
        // Runs after binding, so products already read stay on screen while any background load
        // proceeds behind the progress dialog.
        checkFreeState();

        new BannerController(this).loadBanners();
    }


    /**
     * Starts HotProductLoadTask on a new thread only when the network is available and the flag
     * stored under GetFreeStateFrist reads false; otherwise no dialog appears and no thread
     * starts. The dialog is shown before the thread starts.
     */
    private void checkFreeState() {
        freeStateFirst = PreferencesUtil.getBooleanOrFalse(this, "GetFreeStateFrist");
        if (AppUtil.isNetworkAvailable(this) && !freeStateFirst) {
            showProgressDialog("加载中···", true);
            new Thread(new HotProductLoadTask(this)).start();
        }
    }

    /**
     * Also updates the inherited hasNetwork field. Offline it does nothing; online it shows a
     * progress dialog with an empty message and starts SaleTimeUpdateTask on a new thread.
     */
    private void refreshProducts() {

        hasNetwork = AppUtil.isNetworkAvailable(this);
        if (hasNetwork) {
            showProgressDialog("", false);
            new Thread(new SaleTimeUpdateTask(this)).start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Smooth-scrolls the pager back to currentPage on every resume, so viewPager has to be
        // assigned by the time the activity resumes.
        viewPager.setCurrentItem(currentPage, true);
        app.needRefresh = false;
        hasNetwork = AppUtil.isNetworkAvailable(this);
        if (hasNetwork) {
            long updateTime = PreferencesUtil.getLong(this, "UpdateProductSortSaleTime");
            CommonUtil.logWarning("Insurance_HotProduct", System.currentTimeMillis() + "----" + updateTime + 3600000L);
            // A refresh is due once more than 3600000 ms, one hour, has passed since the stored
            // UpdateProductSortSaleTime; for a stored value of 1000000 that means a current time
            // above 4600000. The whole check is skipped when offline.
            if (System.currentTimeMillis() > updateTime + 3600000L) {
                refreshProducts();
            }
        }

    }


    Handler uiHandler = new HotProductHandler(this);
    static ImageView bannerImage = null;
}
