package com.rendator.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.activity.InsureActivity;
import com.rendator.insurance.activity.ProductActivity;
import com.rendator.insurance.activity.ProductClauseActivity;
import com.rendator.insurance.activity.ProductSpecialActivity;
import com.rendator.insurance.activity.WebActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.TopicReviewParser;
import com.rendator.insurance.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7-11: categories, the product screen, its comments, clauses and special notes. */
public class ProductJobsTest extends AppTestBase {

    @Before
    public void freshData() throws Exception {
        firstRun();
    }

    private static Intent productOf(int sortId, int productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        return intent.putExtra("SortId", sortId).putExtra("ProductId", productId);
    }

    private static <T extends Activity> T laidOut(T activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return activity;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tapCell(Activity screen, int gridId, int position) {
        AdapterView<?> grid = screen.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void categoryTabShowsServerVolumesAndOpensProduct() throws Exception {
        dbExec("UPDATE ProductSort SET SaleCount=0");
        Intent open = new Intent(app, InsuranceActivity.class).putExtra("OpenId", R.id.btnTab_SortProduct);
        Activity sorts = launch(InsuranceActivity.class, open).getLocalActivityManager().getActivity("ProductSortActivity");
        waitUntil(() -> texts(laidOut(sorts).getWindow().getDecorView()).contains("1280份"));
        ListView list = sorts.findViewById(R.id.lvProductSort);
        assertEquals("综合意外险", ((TextView) list.getChildAt(0).findViewById(R.id.tvProductSort_name)).getText());
        list.getChildAt(0).findViewById(R.id.llProductSort_Item_Click).performClick();
        Intent product = startedTo(ProductActivity.class);
        assertEquals(1, product.getIntExtra("SortId", 0));
        assertEquals("综合意外险", product.getStringExtra("SortName"));
    }

    @Test
    public void productScreenChoosesPlanAndInsures() throws Exception {
        StatService.events.clear();
        ProductActivity screen = laidOut(launch(ProductActivity.class, productOf(1, 0).putExtra("SortName", "综合意外险")));
        assertEquals("综合意外险(7天)", text(screen, R.id.tvProduct_Name));
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("7天") && shown.contains("1年") && shown.contains("3元(保11万)")
                && shown.contains("6元(保22万)") && shown.contains("意外身故、残疾"));
        tapCell(screen, R.id.gvProduct_Price, 1);
        assertEquals("综合意外险(7天)加强版", text(screen, R.id.tvProduct_Name));
        tapCell(screen, R.id.gvProduct_SafeDay, 1);
        assertEquals("综合意外险(1年)", text(screen, R.id.tvProduct_Name));
        assertEquals("99元(保22万)", text(screen, R.id.tvProduct_Price));
        screen.findViewById(R.id.btnProduct_Insure).performClick();
        InsuranceOrder order = (InsuranceOrder) startedTo(InsureActivity.class).getSerializableExtra("InsureOrder");
        assertEquals(103, order.getPolicyDays());
        assertEquals(9900, order.getProductPrice());
        assertEquals("[Insure]", StatService.events.toString());
        StatService.events.clear();
    }

    @Test
    public void productIdPreselectsItsOwnPlanAndSort() throws Exception {
        dbExec("UPDATE Product SET SafeDay=' 7天 ' WHERE ProductId=102");
        ProductActivity screen = launch(ProductActivity.class, productOf(0, 102));
        assertEquals("综合意外险(7天)加强版", text(screen, R.id.tvProduct_Name));
        assertEquals("综合意外险", text(screen, R.id.tvProduct_SortName));
    }

    @Test
    public void unknownProductClosesOrGoesHomeFromPush() throws Exception {
        ProductActivity none = launch(ProductActivity.class, productOf(0, 0));
        assertTrue(none.isFinishing());
        assertEquals("很抱歉，该产品已停售，请选择其它产品", toast());
        ProductActivity pushed = launch(ProductActivity.class, productOf(0, 999).putExtra("isJpush", true));
        assertTrue(pushed.isFinishing());
        startedTo(InsuranceActivity.class);
    }

    @Test
    public void insureRefusedOfflineOrAboveTheLimit() throws Exception {
        dbExec("UPDATE Product SET LimitMax=0 WHERE ProductId=301");
        ProductActivity screen = launch(ProductActivity.class, productOf(0, 301));
        screen.findViewById(R.id.btnProduct_Insure).performClick();
        assertEquals("请选择合适的产品数量", toast());
        setOnline(false);
        screen.findViewById(R.id.btnProduct_Insure).performClick();
        assertEquals(app.getString(R.string.tip_network_error), toast());
        assertNull(nextStarted());
    }

    @Test
    public void commentSubmittedThenCountedAndListed() throws Exception {
        ProductActivity screen = launch(ProductActivity.class, productOf(1, 0));
        screen.findViewById(R.id.btnProduct_Comment).performClick();
        waitUntil(() -> screen.findViewById(R.id.tvProduct_NoComment).getVisibility() == View.VISIBLE);
        TextView field = screen.findViewById(R.id.etProduct_CommentContent);
        field.setText("理赔很快");
        screen.findViewById(R.id.btnProduct_SubmitComent).performClick();
        waitUntil(() -> "评论提交成功，审核通过后方会显示！".equals(toast()));
        assertEquals("", field.getText().toString());

        ProductActivity again = launch(ProductActivity.class, productOf(1, 0));
        waitUntil(() -> text(again, R.id.btnProduct_Comment).equals("用户评论(1)"));
        again.findViewById(R.id.btnProduct_Comment).performClick();
        waitUntil(() -> texts(laidOut(again).findViewById(R.id.pdlvProduct_Pull)).contains("理赔很快"));
    }

    @Test
    public void commentsPullToRefreshAndLoadMore() throws Exception {
        InsuranceManager manager = InsuranceManager.getInstance(app);
        for (int i = 1; i <= 25; i++) {
            manager.addTopicReview(1, "评论" + i);
        }
        ProductActivity screen = launch(ProductActivity.class, productOf(1, 0));
        screen.findViewById(R.id.btnProduct_Comment).performClick();
        ViewGroup pull = screen.findViewById(R.id.pdlvProduct_Pull);
        ListView list = (ListView) pull.getChildAt(1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(20, null, list)).getChildAt(0);
        footer.performClick();
        waitUntil(() -> list.getAdapter().getCount() == 26);
        assertTrue(texts(laidOut(screen).findViewById(R.id.pdlvProduct_Pull)).contains("评论25"));

        manager.addTopicReview(1, "最新评论");
        laidOut(screen);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        waitUntil(() -> "最新评论".equals(String.valueOf(
                ((TopicReviewParser) list.getAdapter().getItem(0)).getReviewContent())));
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void commentRefusedWhenEmptyOfflineOrUnanswered() throws Exception {
        ProductActivity screen = launch(ProductActivity.class, productOf(1, 0));
        screen.findViewById(R.id.btnProduct_SubmitComent).performClick();
        assertEquals("亲，请输入您的宝贵评论，谢谢！", toast());
        BackendServer.stop();
        ((TextView) screen.findViewById(R.id.etProduct_CommentContent)).setText("好");
        screen.findViewById(R.id.btnProduct_SubmitComent).performClick();
        waitUntil(() -> "亲，很抱歉！当前网络不好，麻烦您重新提交。谢谢！".equals(toast()));
        setOnline(false);
        screen.findViewById(R.id.btnProduct_Comment).performClick();
        assertEquals(app.getString(R.string.tip_network_error), toast());
    }

    @Test
    public void clauseLinkOpensClauseScreenWithFirstPage() throws Exception {
        ProductActivity screen = launch(ProductActivity.class, productOf(1, 0));
        screen.findViewById(R.id.tvProduct_Clause).performClick();
        Intent clause = startedTo(ProductClauseActivity.class);
        assertEquals("综合意外险条款|http://service.example:8082/Clause/1.html,", clause.getStringExtra("Clause"));
        ProductClauseActivity clauses = launch(ProductClauseActivity.class, clause);
        assertTrue(texts(clauses.getWindow().getDecorView()).contains("综合意外险条款"));
        WebView web = clauses.findViewById(R.id.wvProductClause_Content);
        assertEquals("http://service.example:8082/Clause/1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void clauseLinksSwitchPagesAndHandOnTelAndMail() throws Exception {
        Intent two = new Intent(app, ProductClauseActivity.class).putExtra("Clause", "A|http://h/a.html,B|http://h/b.html");
        ProductClauseActivity clauses = launch(ProductClauseActivity.class, two);
        ViewGroup links = clauses.findViewById(R.id.llProductClause_Clause);
        assertEquals(View.GONE, links.findViewById(2).getVisibility());
        links.findViewById(102).performClick();
        WebView web = clauses.findViewById(R.id.wvProductClause_Content);
        assertEquals("http://h/b.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, links.findViewById(2).getVisibility());
        assertEquals(View.GONE, links.findViewById(1).getVisibility());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:95500"));
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.cn"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

        // More than two clauses on a screen under 600 px open in the web page screen.
        launch(ProductClauseActivity.class, new Intent(two).putExtra("Clause", "A|http://h/a,B|http://h/b,C|http://h/c"));
        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("产品条款", page.getStringExtra("title"));

        ProductClauseActivity none = launch(ProductClauseActivity.class, new Intent(app, ProductClauseActivity.class));
        assertTrue(none.isFinishing());
        assertEquals("当前产品没有条款", toast());
    }

    @Test
    public void specialNotesShownFromProductScreen() throws Exception {
        ProductActivity screen = launch(ProductActivity.class, productOf(1, 0));
        screen.findViewById(R.id.tvProduct_Special).performClick();
        ProductSpecialActivity special = launch(ProductSpecialActivity.class, startedTo(ProductSpecialActivity.class));
        assertEquals("产品特别说明", text(special, R.id.tvProductSpecial_Title));
        assertTrue(text(special, R.id.tvProductSpecial_Content).contains("每人限投5份。"));
    }

    @Test
    public void emptyClauseOrSpecialNotesSayNone() throws Exception {
        dbExec("UPDATE Product SET InsuClause='', SpecialIntr='' WHERE ProductId=301");
        ProductActivity screen = launch(ProductActivity.class, productOf(0, 301));
        screen.findViewById(R.id.tvProduct_Special).performClick();
        assertNull(nextStarted());
        screen.findViewById(R.id.tvProduct_Clause).performClick();
        assertEquals("该产品没有条款！", toast());
        assertNull(nextStarted());
        ProductSpecialActivity special = launch(ProductSpecialActivity.class, new Intent(app, ProductSpecialActivity.class));
        assertTrue(special.isFinishing());
        assertEquals("当前产品没有特别说明", toast());
    }
}
