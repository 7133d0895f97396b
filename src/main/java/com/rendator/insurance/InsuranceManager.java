/*
 * Keeps the app's local insurance data in step with a remote service and serves it back to
 * screens, all through one shared instance. On first run, initApplication copies a bundled
 * database, claim files, advert list, pay types and hot products out of the app assets. After
 * that, syncData compares each version item from an UpgradeInfo with the rows of the local version
 * table and sends new or changed items to insertItem or updateItem. Those call the fetch and
 * download methods and record the item's version only when that work reports success. The other
 * methods post parameter maps from the inherited buildParams to service pages and parse the text
 * replies, or read cached rows and files back. All of them share the context, database helper and
 * HTTP client held by the single instance.
 */
package com.rendator.insurance;

import android.content.Context;

import com.rendator.insurance.cursor.InsuranceDbHelper;
import com.rendator.insurance.cursor.ProductDetailCursor;
import com.rendator.insurance.cursor.ProductSummaryCursor;
import com.rendator.insurance.cursor.SortInfoCursor;
import com.rendator.insurance.cursor.VersionCursor;
import com.rendator.insurance.model.AdvertisingInfo;
import com.rendator.insurance.model.AppInfo;
import com.rendator.insurance.model.ClaimItemData;
import com.rendator.insurance.model.FreeProduct;
import com.rendator.insurance.model.HotProductInfo;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.model.InsuranceRange;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.model.ProductSort;
import com.rendator.insurance.model.PushUserInfo;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.model.TopicReviewParser;
import com.rendator.insurance.model.UpdateFile;
import com.rendator.insurance.model.UpgradeInfo;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.HttpUtil;
import com.rendator.insurance.util.PackageUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends SignedParamsBuilder, whose buildParams supplies the base form map that every network
 * call here fills in before posting.
 */
public class InsuranceManager extends SignedParamsBuilder {
    /**
     * Created lazily by getInstance and then reused. Its context, database and httpClient fields
     * can be swapped later by getInstance.
     */
    private static InsuranceManager instance;
    /**
     * Monitor held only while the first instance is being created, so two threads racing through
     * getInstance construct at most one manager.
     */
    private static Object lock = new Object();
    /**
     * Every file path in this class is built from FileUtil.getAppDataDir(context), and every asset
     * is opened through it, so replacing it moves all reads and writes.
     */
    private Context context;
    /**
     * Local store for version rows, sorts, products and hot products. Each cursor taken from it is
     * handed back through closeCursor.
     */
    private InsuranceDbHelper database;
    /**
     * Package-visible HTTP helper used for every postForm, getText and openStream call. It is
     * rebuilt together with context and database.
     */
    HttpUtil httpClient;
    /**
     * Incremented once in syncData for each item that is inserted or updated, whether or not that
     * item's work succeeds.
     */
    private int updateCount = 0;
    private int retryCount = 0;

    /**
     * Private, so instances come only from getInstance. The database helper and HTTP client are
     * bound to the context passed in.
     */
    private InsuranceManager(Context context) {
        // 构造函数
        this.context = context;
        // Built eagerly in the constructor, so the first getInstance call already has a usable
        // store for syncData.
        database = new InsuranceDbHelper(context);
        httpClient = new HttpUtil(context);
    }

    /*
     * 检测项版本状态
     * 返回值介绍 0 在旧版本无此项或版本信息没有 1 版本相同 2版本不同
     */
    private byte checkItemState(ClaimItemData newItem, List<ClaimItemData> oldItems) {
        // 0 means no old item has the same type and id. 1 means one does with an equal code. 2
        // means one does with a different code. Example: old type 4, id 12, code "0003" against
        // new type 4, id 12, code "0004" gives 2. The codes are compared with case-sensitive
        // equals on the old item's code, so that code must not be null.
        byte state = 0;
        for (ClaimItemData item : oldItems) {
            if (item.getItemType() == newItem.getItemType() && item.getItemId() == newItem.getItemId()) {
                if (item.getItemCode().equals(newItem.getItemCode())) {
                    state = 1;
                } else {
                    state = 2;
                }
                // Stops at the first old item with a matching type and id, so a later duplicate in
                // oldItems never affects the result.
                break;
            }
        }
        return state;
    }

    // 单态模式

    public static InsuranceManager getInstance(Context context) {
        // Double-checked creation: the outer test skips the lock on every call after the first,
        // and the inner test stops a second construction by a thread that waited on the lock.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new InsuranceManager(context);
                }
            }
        } else {
            // 判断实例中的Context与传进来的是否一致
            if (instance.context.hashCode() != context.hashCode()) {
                instance.context = context;
                instance.database = new InsuranceDbHelper(context);
                instance.httpClient = new HttpUtil(context);
            }
        }
        return instance;
    }

    /*
     * 将字符转换成金额
     */
    private double parseAmount(String amount) {
        // Converts an amount string into a number, scaling by 10000 when the unit text is "万" or
        // "万元". Any other unit is ignored. A string that neither pattern matches, such as "1.5"
        // with no unit, returns 0.
        double value = 0;
        // Decimal amounts need a non-empty non-digit suffix: "1.5万" gives 1.5 * 10000 = 15000.
        Pattern r = Pattern.compile("(\\d+\\.\\d+)(\\D+)");
        Matcher m = r.matcher(amount);
        if (m.matches()) {
            if (m.groupCount() == 2) {
                value = Double.parseDouble(m.group(1));
                String unit = m.group(2);
                if (unit.equals("万") || unit.equals("万元")) {
                    value *= 10000;
                }
            }
        } else {
            // Integer fallback with an optional suffix: "500元" gives 500, "100" gives 100, and
            // "10万元" gives 100000.
            r = Pattern.compile("(\\d+)(\\D*)");
            m = r.matcher(amount);
            if (m.matches()) {
                if (m.groupCount() == 2) {
                    value = Double.parseDouble(m.group(1));
                    String unit = m.group(2);
                    if (unit.equals("万") || unit.equals("万元")) {
                        value *= 10000;
                    }
                }
            }
        }
        return value;
    }

    /*
     * 更新项
     */
    private void updateItem(ClaimItemData newItem, List<UpdateFile> updateFiles) {
        // Handles an item whose code changed. The item type picks the refresh: 0 sort images, 1
        // sort list, 2 adverts, 3 and 4 the product list for the item id, 5 pay types, 6 hot
        // products.
        Boolean result = false;
        switch (newItem.getItemType()) {
            case 0:
                result = saveProductSortImage(updateFiles);
                CommonUtil.logWarning("Insurance", "UpdateProductSortImg:" + result);
                break;
            case 1:
                result = updateProductSorts((byte) 0);
                CommonUtil.logWarning("Insurance", "UpdateProductSortTxt:" + result);
                break;
            case 2:
                result = updateAdvertisements();
                CommonUtil.logWarning("Insurance", "UpdateAdvertisement:" + result);
                break;
            case 3:
                // Types 3 and 4 both refresh the product list of the sort given by the item id.
                // Only type 4 logs its result.
                result = updateProducts(newItem.getItemId());
                break;
            case 4:
                result = updateProducts(newItem.getItemId());
                CommonUtil.logWarning("Insurance", "UpdateProduct:" + result);
                break;
            case 5:
                // 更新支付方式文件
                result = downloadPayTypes();
                CommonUtil.logWarning("Insurance", "UpdatePayType:" + result);
                break;
            case 6:
                // 更新热销产品
                result = fetchHotProducts();
                CommonUtil.logWarning("Insurance", "UpdateHotProduct:" + result);
                break;
        }
        // The stored version is updated only on success. A failed refresh keeps the old code, so
        // the next syncData sees state 2 again and retries the item. A type outside 0–6 is never
        // recorded.
        if (result) {
            database.updateUpdateVersion(newItem);
        }
    }

    /*
     * 插入项
     */
    private void insertItem(ClaimItemData newItem, List<UpdateFile> updateFiles) {
        // Same dispatch as updateItem, for items with no local version row. On success it inserts
        // a version row with saveUpdateVersion instead of updating one.
        Boolean result = false;
        switch (newItem.getItemType()) {
            case 0:
                // 下载列表图片
                result = saveProductSortImage(updateFiles);
                CommonUtil.logWarning("Insurance", "InsertProductSortImg:" + result);
                break;
            case 1:
                // 更新产品分类文件
                result = updateProductSorts((byte) 0);
                CommonUtil.logWarning("Insurance", "InsertProductSort:" + result);
                break;
            case 2:
                // 更新广告
                result = updateAdvertisements();
                CommonUtil.logWarning("Insurance", "InsertAdvertisement:" + result);
                break;
            case 3:
                // 更新产品列表信息
                result = updateProducts(newItem.getItemId());
                break;
            case 4:
                // 更新产品详情信息
                result = updateProducts(newItem.getItemId());
                CommonUtil.logWarning("Insurance", "InsertProducts:" + result);
                break;
            case 5:
                // 更新支付方式文件
                result = downloadPayTypes();
                CommonUtil.logWarning("Insurance", "InsertPayType:" + result);
                break;
            case 6:
                // Hot-product item code "0001" is seeded from the bundled asset through
                // initHotProducts. Any other code fetches the current list from the service.
                if (newItem.getItemCode().equals("0001")) {
                    result = initHotProducts();
                    CommonUtil.logWarning("Insurance", "initHotProduct:" + result);
                } else {
                    // 更新热销产品
                    result = fetchHotProducts();
                    CommonUtil.logWarning("Insurance", "updateHotProduct:" + result);
                }
                break;
        }
        // Without a saved row, a failed insert is seen as state 0 again on the next sync and
        // retried.
        if (result) {
            database.saveUpdateVersion(newItem);
        }
    }

    /**
     * Treats the presence of the Claim/css directory under the data dir as a sign that the claim
     * archive has already been unpacked. Any exception counts as absent.
     */
    private Boolean claimFilesExist() {
        Boolean exists = false;
        try {
            String claimDir = FileUtil.getAppDataDir(context) + "Claim/css";
            File claimDirectory = new File(claimDir);
            if (claimDirectory.exists()) {
                exists = true;
            }
        } catch (Exception e) {
            exists = false;
        }
        return exists;
    }

    /*
     * 发送建议
     * @param systemVerisons 操作系统版本
     * @param clientVersions 应用名称及版本号
     * @param content 主要内容
     * @param contactWay 联系方式
     * @param phoneModel 手机型号
     * @param sdCardId SD卡编号
     */
    public ResponseResult submitFeedback(String systemVerisons, String clientVersions, String content,
                                         String contactWay, String phoneModel, String sdCardId) {
        // Posts the feedback fields into the base parameter map and parses the raw reply into a
        // ResponseResult.
        String url = "http://service.example:8082/FeedbackMessage.aspx";
        Map<String, String> params = this.buildParams();
        params.put("SystemVersions", systemVerisons);
        params.put("ClientVersions", clientVersions);
        params.put("Message", content);
        params.put("QQOrEmail", contactWay);
        // The phone model goes under the Business key and the contact detail under the QQOrEmail
        // key.
        params.put("Business", phoneModel);
        params.put("SDCardID", sdCardId);
        String result = httpClient.postForm(url, params);
        return ResponseResult.parse(result);
    }

    /*
     * 数据同步，需要放到一个新线程中
     */
    public ClaimItemData syncData(UpgradeInfo upgardeInfo) {
        // Runs network and file work inline, so it must not be called on the UI thread. It returns
        // the last type-3 item that was inserted or updated, or null when there was none.
        ClaimItemData productItem = null;
        Boolean hasPayType = false;
        // A true result means the bundled data was just installed. The sync is skipped entirely,
        // so pay-type initialisation at the end does not run on that path either.
        if (initApplication(upgardeInfo)) {
            return null;
        }
        long time1 = System.currentTimeMillis();
        CommonUtil.logWarning("Insurance", "更新数据开始时间：" + time1);
        VersionCursor cursor = database.queryUpdateVersion();
        // With no version rows, the comparison is skipped and only the pay-type initialisation
        // below runs.
        if (cursor != null && cursor.getCount() > 0) {
            // 获取本地配置
            List<ClaimItemData> oldItems = new ArrayList<ClaimItemData>();
            // Copies every version row into a list before any item is processed. Rows saved during
            // this loop are not seen when later items in the same UpgradeInfo are compared.
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                oldItems.add(new ClaimItemData(cursor.getVersionName(), cursor.getVersionCode(), cursor.getType(),
                        cursor.getExtraId()));
            }
            if (upgardeInfo != null && upgardeInfo.versionItems != null && upgardeInfo.versionItems.size() > 0) {
                for (ClaimItemData newItem : upgardeInfo.versionItems) {
                    // Remembers that the server listed a pay-type item, so the asset copy at the
                    // end is not needed.
                    if (newItem.getItemType() == 5) {
                        hasPayType = true;
                    } else if (newItem.getItemType() == 1 && database.hasSortsWithoutFeatures()) {
                        updateProductSortFeatures();
                    }
                    switch (checkItemState(newItem, oldItems)) {
                        case 0: {
                            // 插入纪录
                            updateCount++;
                            CommonUtil.logWarning("Insurance", "插入数据");
                            insertItem(newItem, upgardeInfo.updateFiles);
                            if (newItem.getItemType() == 3) {
                                productItem = newItem;
                            }
                        }
                        break;
                        case 1: {
                            // An unchanged type-3 item with code "0001" (any case) only re-unpacks
                            // the bundled claim files, and only when their css directory is
                            // missing.
                            if (newItem.getItemType() == 3
                                    && newItem.getItemCode().equalsIgnoreCase("0001")) {
                                if (!claimFilesExist()) {
                                    // 解压理赔文件
                                    unzipClaimFiles();
                                }
                            }
                        }
                        break;
                        case 2: {
                            // 更新数据
                            updateCount++;
                            CommonUtil.logWarning("Insurance", "更新数据");
                            updateItem(newItem, upgardeInfo.updateFiles);
                            if (newItem.getItemType() == 3) {
                                productItem = newItem;
                            }
                            break;
                        }
                    }
                }
            }
            long time2 = System.currentTimeMillis();
            CommonUtil.logWarning("Insurance", "更新数据结束时间：" + time2 + ",运行时间:" + (time2 - time1));
        }
        // Runs when the server listed no type-5 item or there were no local version rows.
        // initPayType copies the asset only when the cached file is missing.
        if (!hasPayType) {
            // 初始化支付方式
            initPayType(0);
        }
        // The cursor is passed back on both paths, including when it was null or empty.
        database.closeCursor(cursor);
        long time3 = System.currentTimeMillis();
        CommonUtil.logWarning("Insurance", "更新数据结束时间：" + time3 + ",运行时间:" + (time3 - time1));
        return productItem;
    }

    /*
     * 更新险种分类数据
     */
    public Boolean updateProductSorts(byte saveType) {
        // The saveType byte goes unchanged to syncSorts. In this class, 0 is used for full sort
        // lists and 1 for rows that carry only a sort id and image path.
        Boolean result = false;
        ResponseResult response = null;
        List<ProductSort> sorts = fetchProductSorts(response);
        // Only a non-empty list is synced. An empty or unparsable reply leaves the local sorts as
        // they are and returns false.
        if (response == null && sorts != null && sorts.size() != 0) {
            result = database.syncSorts(sorts, saveType);
        }
        return result;
    }

    /*
     * 更新某个列表数据
     */
    public Boolean updateProducts(int sortId) {
        // Fetches the product list for one sort and replaces it locally through syncProducts. An
        // empty reply returns false and changes nothing.
        Boolean result = false;
        ResponseResult response = null;
        List<InsuranceProduct> products = fetchProducts(sortId, response);
        if (response == null && products != null && products.size() != 0) {
            result = database.syncProducts(products, sortId);
        }
        return result;
    }

    /*
     * 下载并解压理赔声明文件
     */
    public Boolean downloadClaimFile(String fileUrl) {
        // Streams the archive from fileUrl and unpacks it under Claim/ in the data dir. The result
        // is whatever FileUtil.unzip reports.
        String claimDir = FileUtil.getAppDataDir(context) + "Claim/";
        InputStream stream = httpClient.openStream(fileUrl);
        return FileUtil.unzip(stream, claimDir);
    }

    /*
     * 设置列表的销量
     */
    public Boolean saveProductSortList(List<ProductSort> sorts) {
        return database.updateSortSales(sorts);
    }

    /*
     * 获取需要格式化的文本
     */
    public String formatInsuranceText(String insuRangeStr, int sellPrice) {
        // sellPrice is in hundredths. Example: 2500 with ranges "10万" and "5.5万" gives 25.0 and
        // 100000 + 55000 = 155000. That is at least 10000, so the text is 25 元 with 15.5 万 before
        // formatNumber shapes the numbers.
        String value = "";
        List<InsuranceRange> insuList = null;
        if (!StringUtils.isEmpty(insuRangeStr)) {
            insuList = InsuranceRange.parseList(insuRangeStr);
        }
        // A null or empty range string leaves the total at 0, so the text still shows the price
        // with a 0 元 coverage.
        double totalAmount = 0;
        String price = StringUtils.formatNumber(String.valueOf(sellPrice / 100.00));
        if (insuList != null && insuList.size() > 0) {
            for (InsuranceRange range : insuList) {
                totalAmount += parseAmount(range.getAmount());
            }
        }
        // Totals under 10000 are shown in 元. Larger totals are divided by 10000 and shown in 万.
        if (totalAmount < 10000) {
            value = price + "元(保" + StringUtils.formatNumber(String.valueOf(totalAmount)) + "元)";
        } else {
            value = price + "元(保" + StringUtils.formatNumber(String.valueOf(totalAmount / 10000)) + "万)";
        }
        return value;
    }

    /*
     * 查询专题点评或点评
     */
    public List queryTopicReviews(int sortId, int pageIndex, int type) {
        // Returns whatever TopicReviewParser.parseTopics makes of the reply. CurrId is always "1",
        // and type is sent as TopicReviewId.
        List reviews = null;
        String url = "http://service.example:8082/TopicReview.aspx";
        Map<String, String> params = this.buildParams();
        params.put("SortId", String.valueOf(sortId));
        params.put("CurrId", "1");
        params.put("PageNum", String.valueOf(pageIndex));
        params.put("TopicReviewId", String.valueOf(type));
        String result = httpClient.postForm(url, params);
        reviews = TopicReviewParser.parseTopics(result);
        return reviews;
    }


    /*
     * 查询本地某个列表的数据
     */
    public List<InsuranceProduct> queryProductList(int sortId, int productId, String insurer) {
        // Returns null, not an empty list, when the query gives no cursor or no rows. The cursor
        // is closed on both paths.
        List<InsuranceProduct> productInfos = null;
        ProductDetailCursor cursor = database.queryProducts(sortId, productId, insurer);
        if (cursor == null || cursor.getCount() == 0) {
            database.closeCursor(cursor);
            return null;
        }
        productInfos = new ArrayList<InsuranceProduct>();
        // Copies every column of each row into a new InsuranceProduct, in cursor order.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            InsuranceProduct product = new InsuranceProduct();
            product.setAgeRange(cursor.getAgeRange());
            product.setEffectMode(cursor.getEffectMode());
            product.setImagePath(cursor.getImagePath());
            product.setInsuClause(cursor.getInsuClause());
            product.setInsuCrowd(cursor.getInsuCrowd());
            product.setInsuExample(cursor.getInsuExample());
            product.setInsuRange(cursor.getInsuRange());
            product.setInsurer(cursor.getInsurer());
            product.setIsForOther(cursor.getIsForOther());
            product.setJobCategory(cursor.getJobCategory());
            product.setLimitMax(cursor.getLimitMax());
            product.setMarketPrice(cursor.getMarketPrice());
            product.setOperators(cursor.getOperators());
            product.setPayPlatforms(cursor.getPayPlatforms());
            product.setProductAdvantage(cursor.getProductAdvantage());
            product.setProductCharacter(cursor.getProductCharacter());
            product.setProductExtDesc(cursor.getProductDesc());
            product.setProductExtId(cursor.getProductId());
            product.setProductExtName(cursor.getProductName());
            product.setSafeDay(cursor.getSafeDay());
            product.setSafeMoney(cursor.getSafeMoney());
            product.setSellMode(cursor.getSellMode());
            product.setSellPrice(cursor.getSellPrice());
            product.setSortId(cursor.getSortId());
            product.setSpecialIntr(cursor.getSpecialIntr());
            // The sort name from the joined row is kept in the product's extraInfo field.
            product.setExtraInfo(cursor.getSortName());
            product.setDefaultSetting(cursor.getDefaultSetting());
            product.setPayPlatforms(cursor.getPayPlatforms());
            product.setOperators(cursor.getOperators());
            productInfos.add(product);
        }
        database.closeCursor(cursor);
        return productInfos;
    }

    /*
     * 获取某个列表的数据
     */
    public List<InsuranceProduct> fetchProducts(int sortId, ResponseResult response) {
        // Asks for GetType 2 of one sort and sends the installed app's version code. The returned
        // list is created here, so it is non-null even when the reply cannot be parsed.
        String url = "http://service.example:8082/Product.aspx";
        Map<String, String> params = this.buildParams();
        params.put("SortId", String.valueOf(sortId));
        params.put("GetType", "2");
        params.put("VersionCode", String.valueOf(PackageUtil.getVersionCode(context)));
        List<InsuranceProduct> productInfos = null;
        String result = httpClient.postForm(url, params);
        productInfos = new ArrayList<InsuranceProduct>();
        InsuranceProduct.parseProducts(result, response, productInfos);
        return productInfos;
    }

    /*
     * 获取列表列表
     */
    public List<ProductSort> fetchProductSorts(ResponseResult response) {
        // Fetches all sorts with only the base parameters. The parsed list is returned only when
        // the response argument is null; otherwise the result is null.
        String url = "http://service.example:8082/ProductSort.aspx";
        List<ProductSort> productSorts = null;
        Map<String, String> params = this.buildParams();
        String result = httpClient.postForm(url, params);
        productSorts = ProductSort.parseProductSorts(result, response);
        return response == null ? productSorts : null;
    }

    /*
     * 提交渠道号
     */
    public void reportMarketCode(int type, final String marketCode) {
        // Reports the channel code. The app id comes from the "Market" manifest meta-data with
        // every "$" removed. The request is handed to OpenPlatformRequest on a new thread, so this
        // returns before it is sent.
        Map<String, String> params = this.buildParams();
        params.put("verid", "4");
        String appId = PackageUtil.getAppMetaData(context, "Market");
        if (!StringUtils.isEmpty(appId)) {
            appId = appId.replace("$", "");
        }
        params.put("appid", appId);
        // The type argument travels under the key "flage", and verid is always "4".
        params.put("flage", String.valueOf(type));
        params.put("MarketCode", marketCode);
        // 采用新线程方式提交
        new Thread(new OpenPlatformRequest(this, params)).start();
    }

    /*
     * 提交点评
     */
    public ResponseResult addTopicReview(int sortId, String reviewContent) {
        // Sends the review with the device id. Returns null when the reply is empty; otherwise it
        // returns the parsed ResponseResult.
        ResponseResult result = null;
        String url = "http://service.example:8082/AddTopicReview.aspx";
        Map<String, String> params = this.buildParams();
        params.put("SortId", String.valueOf(sortId));
        params.put("Deviceid", AppUtil.getDeviceId(context));
        params.put("ReviewContent", reviewContent);
        String content = httpClient.postForm(url, params);
        if (!StringUtils.isEmpty(content)) {
            result = ResponseResult.parse(content);
        }
        return result;
    }

    /*
     * 解压理赔文件
     */
    public Boolean unzipClaimFiles() {
        // Unpacks the bundled Claim/claim.zip asset into Claim/ in the data dir. Any failure,
        // including a missing asset, gives false.
        Boolean result = false;
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            InputStream dateFileStream = context.getAssets().open("Claim/claim.zip");
            result = FileUtil.unzip(dateFileStream, dataDir + "Claim/");
        } catch (Exception e) {

        }
        return result;
    }

    /*
     * 初始化支付方式文件
     */
    public Boolean initPayType(int type) {
        // Copies the bundled PayType.xml into the data dir unless a cached copy exists. It returns
        // true only when the cache was already there; after a fresh copy the method still ends at
        // the final false.
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            String payCache = dataDir + "PayType.xml";
            File payTypeFile = new File(payCache);
            if (payTypeFile.exists()) {
                return true;
            }
            InputStream dateFileStream = context.getAssets().open("PayType.xml");
            String content = CommonUtil.readStream(dateFileStream);
            if (!StringUtils.isEmpty(content)) {
                // The XML declaration text is rewritten to "<? xml" before it is stored, the same
                // as for every other XML document this class saves or parses.
                content = content.replace("<?xml", "<? xml");
            }
            if (FileUtil.writeBytes(content.getBytes(GlobalConfig.charset), payCache)) {
                // Type 0 also records pay-type version "0001" (item type 5), so the next syncData
                // sees pay types as already present.
                if (type == 0) {
                    ClaimItemData item = new ClaimItemData("支付方式", "0001", 5, 0);
                    database.saveUpdateVersion(item);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 读取文件出错
            CommonUtil.logException("Insurance", e);
        } catch (Exception e) {
            // 读取本地信息出错
            CommonUtil.logException("Insurance", e);
        }
        return false;
    }

    /*
     * 初始化应用(解压)
     */
    public Boolean initApplication(UpgradeInfo upgardeInfo) {
        // Seeds the app only when databases/rendator.db is absent. The bundled database is copied
        // first, and every later seeding step depends on that copy succeeding.
        Boolean result = false;
        try {
            long time1 = System.currentTimeMillis();
            CommonUtil.logWarning("Insurance", "initApplication开始时间：" + time1);
            String databaseFileName = FileUtil.getAppDataDir(context) + "databases/rendator.db";
            File databaseFile = new File(databaseFileName);
            if (!databaseFile.exists()) {
                // 拷贝数据库文件
                InputStream dateFileStream = context.getAssets().open("Data/rendator.db");
                result = FileUtil.writeStream(dateFileStream, databaseFileName);
                CommonUtil.logWarning("Insurance", "initDb:" + result);
                // Each seeding step's result is logged and then overwritten by the next step. None
                // of them stops the chain or changes the value returned below.
                if (result) {
                    result = unzipClaimFiles();
                    CommonUtil.logWarning("Insurance", "initCliam:" + result);
                    result = initAdvertisement();
                    CommonUtil.logWarning("Insurance", "initAdvertisement:" + result);
                    // Sort images are copied only when the UpgradeInfo carries a file list.
                    // Otherwise the sort image rows keep whatever the bundled database holds.
                    if (upgardeInfo != null && upgardeInfo.updateFiles != null) {
                        result = copySortImages(upgardeInfo.updateFiles);
                        CommonUtil.logWarning("Insurance", "initSortImage:" + result);
                    }
                    initPayType(0);
                    result = initHotProducts();
                    CommonUtil.logWarning("Insurance", "initHotProduct:" + result);
                    if (database.hasSortsWithoutFeatures()) {
                        result = updateProductSortFeatures();
                        CommonUtil.logWarning("Insurance", "updateProductSortFeatures:" + result);
                    }
                    long time2 = System.currentTimeMillis();
                    CommonUtil.logWarning("Insurance", "initApplication结束时间：" + time2
                            + ",运行时间:" + (time2 - time1));
                    // True here means a fresh install was just seeded. An existing database, or a
                    // failed copy, returns false so that syncData goes on to sync.
                    return true;
                }
            }
        } catch (IOException e) {

        } catch (Exception e) {

        }
        return result;
    }

    // 下载列表的大图
    public Boolean saveProductSortImage(List<UpdateFile> updateFiles) {
        // Downloads the sort images, then stores one sort row per file holding only its category
        // id and image path, using sync mode 1. True only when both the download and the sync
        // succeed.
        if (updateFiles == null || updateFiles.size() == 0) {
            return false;
        }
        Boolean result = downloadSortImages(updateFiles);
        List<ProductSort> productSorts = new ArrayList<ProductSort>();
        for (UpdateFile file : updateFiles) {
            ProductSort sort = new ProductSort();
            sort.setSortId(file.getProductCategory());
            // The stored path is the remote URL. The downloaded file itself sits under
            // image/sort/, named after the last segment of that URL.
            sort.setImagePath(file.getUrl());
            productSorts.add(sort);
        }
        CommonUtil.logWarning("Insurance", "SaveProductSortImage:" + result);
        if (result && (database.syncSorts(productSorts, (byte) 1))) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /*
     * 查询点评数量
     */
    public int countTopicReviews(int sortId) {
        // Uses the same page as queryTopicReviews with Type "1" and returns the count from
        // parseReviewCount. The starting -1 is always replaced by the parser's result.
        int reviewCount = -1;
        String url = "http://service.example:8082/TopicReview.aspx";
        Map<String, String> params = this.buildParams();
        params.put("SortId", String.valueOf(sortId));
        params.put("Type", "1");
        String result = httpClient.postForm(url, params);
        reviewCount = TopicReviewParser.parseReviewCount(result);
        return reviewCount;
    }

    /*
     * 更新广告及其图片
     */
    public Boolean updateAdvertisements() {
        // Fetches the advert list. The raw reply is cached as adv.xml only when it parses into at
        // least one advert, and the images are downloaded only after that write succeeds.
        String dataDir = FileUtil.getAppDataDir(context);
        String url = "http://service.example:8082/Advertising.aspx";
        Map<String, String> params = this.buildParams();
        String result = httpClient.postForm(url, params);
        Boolean resultCode = false;
        try {
            List<AdvertisingInfo> advs = AdvertisingInfo.parseAdvertisings(result);
            if (advs != null && advs.size() > 0) {
                String dbCache = dataDir + "adv.xml";
                // The reply is cached as received, unlike the asset copy in initAdvertisement,
                // which rewrites the XML declaration first.
                Boolean succ = FileUtil.writeBytes(result.getBytes(GlobalConfig.charset), dbCache);
                CommonUtil.logWarning("Insurance", "SaveAdFile:" + succ);
                if (succ) {
                    // 下载图片
                    resultCode = saveAdImages(advs);
                }
                CommonUtil.logWarning("Insurance", "SaveAdImg:" + resultCode);
            }
        } catch (UnsupportedEncodingException e) {
            // 读取文件出错
            CommonUtil.logException("Insurance", e);
        } catch (Exception e) {
            // 读取本地信息出错
            CommonUtil.logException("Insurance", e);
        }
        return resultCode;
    }

    // 下载列表图标文件
    public Boolean downloadSortImages(List<UpdateFile> updateFiles) {
        // Saves each URL's file under image/sort/, named after its last path segment. The result
        // is true only when every entry was saved.
        if (updateFiles == null || updateFiles.size() == 0) {
            return false;
        }
        Boolean result = false;
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            String saveDir = dataDir + "image/sort/";
            int count = 0;
            for (UpdateFile imageFile : updateFiles) {
                // Skipped entries still count toward updateFiles.size(). Example: three files with
                // one empty URL leave count at 2, which is not 3, so the result is false.
                if (StringUtils.isEmpty(imageFile.getUrl())) {
                    continue;
                }
                // Trailing empty parts are dropped by split, so a URL made only of slashes gives
                // an empty array and is skipped.
                String[] fileParts = imageFile.getUrl().split("/");
                if (fileParts == null || fileParts.length == 0) {
                    continue;
                }
                String fileName = saveDir + fileParts[fileParts.length - 1];
                // Any exception from opening or writing ends the whole loop and returns false,
                // even if some files were already saved.
                InputStream inputStream = httpClient.openStream(imageFile.getUrl());
                Boolean saveSucc = FileUtil.writeStream(inputStream, fileName);
                if (saveSucc) {
                    count++;
                }
            }
            if (count == updateFiles.size()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }

    /*
     * 初始化广告及其图片
     */
    public Boolean initAdvertisement() {
        // Loads the bundled Adv/adv.xml, caches it as adv.xml when it holds at least one advert,
        // then copies the images from the assets.
        String dataDir = FileUtil.getAppDataDir(context);
        Boolean result = false;
        try {
            InputStream dateFileStream = context.getAssets().open("Adv/adv.xml");
            String postResult = CommonUtil.readStream(dateFileStream);
            if (!StringUtils.isEmpty(postResult)) {
                postResult = postResult.replace("<?xml", "<? xml");
            }
            List<AdvertisingInfo> advs = AdvertisingInfo.parseAdvertisings(postResult);
            if (advs != null && advs.size() > 0) {
                String dbCache = dataDir + "adv.xml";
                Boolean succ = FileUtil.writeBytes(postResult.getBytes(GlobalConfig.charset), dbCache);
                CommonUtil.logWarning("Insurance", "SaveAdFile:" + succ);
                if (succ) {
                    // 下载图片
                    result = copyAdImages(advs);
                }
                CommonUtil.logWarning("Insurance", "SaveAdImg:" + result);
            }
        } catch (UnsupportedEncodingException e) {
            // 读取文件出错
            CommonUtil.logException("Insurance", e);
        } catch (Exception e) {
            // 读取本地信息出错
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }

    // 拷贝列表图标文件
    public Boolean copySortImages(List<UpdateFile> updateFiles) {
        // Same counting rule as downloadSortImages. Each image is taken from the bundled
        // ProductSort/ asset of the same file name, and the network is used only when opening that
        // asset throws.
        if (updateFiles == null || updateFiles.size() == 0) {
            return false;
        }
        Boolean result = false;
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            String saveDir = dataDir + "image/sort/";
            int count = 0;
            for (UpdateFile imageFile : updateFiles) {
                if (StringUtils.isEmpty(imageFile.getUrl())) {
                    continue;
                }
                String[] fileParts = imageFile.getUrl().split("/");
                if (fileParts == null || fileParts.length == 0) {
                    continue;
                }
                String fileName = saveDir + fileParts[fileParts.length - 1];
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("ProductSort/" + fileParts[fileParts.length - 1]);
                } catch (Exception e) {
                    inputStream = httpClient.openStream(imageFile.getUrl());
                }
                Boolean saveSucc = FileUtil.writeStream(inputStream, fileName);
                if (saveSucc) {
                    count++;
                }
            }
            if (count == updateFiles.size()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }

    // 更新广告图片
    public Boolean saveAdImages(List<AdvertisingInfo> advs) {
        // Downloads each advert image into image/adv/ under its last path segment. True only when
        // the number saved equals the list size.
        if (advs == null || advs.size() == 0) {
            return false;
        }
        Boolean result = false;
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            String saveDir = dataDir + "image/adv/";
            int count = 0;
            for (AdvertisingInfo adv : advs) {
                if (StringUtils.isEmpty(adv.getImagePath())) {
                    continue;
                }
                String[] fileParts = adv.getImagePath().split("/");
                if (fileParts == null || fileParts.length == 0) {
                    continue;
                }
                String fileName = saveDir + fileParts[fileParts.length - 1];
                InputStream inputStream = httpClient.openStream(adv.getImagePath());
                Boolean saveSucc = FileUtil.writeStream(inputStream, fileName);
                if (saveSucc) {
                    count++;
                }
            }
            if (count == advs.size()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }

    /*
     * 加载广告
     */
    public List<AdvertisingInfo> loadAdvertisements() {
        // Reads the adv.xml written by updateAdvertisements or initAdvertisement and parses it
        // again on every call.
        String dataDir = FileUtil.getAppDataDir(context);
        String fileName = dataDir + "adv.xml";
        File file = new File(fileName);
        String content = FileUtil.readFile(file);
        return AdvertisingInfo.parseAdvertisings(content);
    }

    // 复制广告图片
    public Boolean copyAdImages(List<AdvertisingInfo> advs) {
        // Ad counterpart of copySortImages. It prefers the bundled Adv/ asset and falls back to
        // downloading from the image path.
        if (advs == null || advs.size() == 0) {
            return false;
        }
        Boolean result = false;
        try {
            String dataDir = FileUtil.getAppDataDir(context);
            String saveDir = dataDir + "image/adv/";
            int count = 0;
            for (AdvertisingInfo adv : advs) {
                if (StringUtils.isEmpty(adv.getImagePath())) {
                    continue;
                }
                String[] fileParts = adv.getImagePath().split("/");
                if (fileParts == null || fileParts.length == 0) {
                    continue;
                }
                String fileName = saveDir + fileParts[fileParts.length - 1];
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("Adv/" + fileParts[fileParts.length - 1]);
                } catch (Exception e) {
                    inputStream = httpClient.openStream(adv.getImagePath());
                }
                Boolean saveSucc = FileUtil.writeStream(inputStream, fileName);
                if (saveSucc) {
                    count++;
                }
            }
            if (count == advs.size()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }

    /*
     * 查询列表分类
     */
    public List<ProductSort> queryProductSortList() {
        // Builds one ProductSort per row, with every column in constructor order. Returns null
        // when there is no cursor or no rows, and closes the cursor on both branches.
        SortInfoCursor cursor = database.queryProductSorts();
        List<ProductSort> sorts = null;
        if (cursor != null && cursor.getCount() > 0) {
            sorts = new ArrayList<ProductSort>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ProductSort sort = new ProductSort(cursor.getSortId(),
                        cursor.getSortName(),
                        cursor.getSortDesc(),
                        cursor.getImagePath(),
                        cursor.getParentSortId(),
                        cursor.getSaleCount(),
                        cursor.getSalesVolumeType(),
                        cursor.getInsuPremium(),
                        cursor.getInsuAmount(),
                        cursor.getInsuKinds(),
                        cursor.getProductFeatures(),
                        cursor.getInsureExample());
                sorts.add(sort);
            }
            database.closeCursor(cursor);
        } else {
            database.closeCursor(cursor);
            return sorts;
        }
        return sorts;
    }

    /*
     * 检查软件更新
     */
    public UpgradeInfo fetchUpdateInfo() {
        // Fetches the same configuration document as fetchUpdateConfig but parses it into an
        // UpgradeInfo. Each method makes its own request.
        String result = httpClient.getText("http://service.example:8082/config/NewAndroidUpdateVersion2.xml");
        if (!StringUtils.isEmpty(result)) {
            result = result.replace("<?xml", "<? xml");
        }
        return UpgradeInfo.parseUpgradeInfo(result);
    }

    /**
     * Reads the same update document as fetchUpdateInfo but parses it into an AppInfo.
     */
    public AppInfo fetchUpdateConfig() {
        String result = httpClient.getText("http://service.example:8082/config/NewAndroidUpdateVersion2.xml");
        if (!StringUtils.isEmpty(result)) {
            result = result.replace("<?xml", "<? xml");
        }
        return AppInfo.parse(result);
    }

    /*
     * 获取销量
     */
    public List<ProductSort> fetchSalesVolume() {
        // Parses the sales reply with the same sort parser as fetchProductSorts and returns its
        // list without saving it. saveProductSortList stores the sales figures.
        List<ProductSort> sorts = null;
        ResponseResult result = null;
        Map<String, String> params = this.buildParams();
        String url = "http://service.example:8082/SalesVolumeQuery.aspx";
        // 报文数据
        String info = httpClient.postForm(url, params);
        sorts = ProductSort.parseProductSorts(info, result);
        if (result != null) {
            CommonUtil.logWarning("Insurance", result.getResultDesc());
        }
        return sorts;
    }

    /*
     * 获取支付方式
     */
    public List<PayType> loadPayTypes() {
        // Reads from the cache first. If PayType.xml exists it is read and parsed; otherwise pay
        // types are fetched for all platforms and the reply is written to the cache before
        // parsing.
        List<PayType> products = null;
        String dataDir = FileUtil.getAppDataDir(context);
        String payCache = dataDir + "PayType.xml";
        File file = new File(payCache);
        String result = "";
        if (!file.exists()) {
            try {
                // 获取支付方式
                Map<String, String> params = this.buildParams();
                String url = "http://service.example:8082/PayType.aspx";
                params.put("platformid", "all");
                // 报文数据
                result = httpClient.postForm(url, params);
                // The reply is cached without the declaration rewrite that downloadPayTypes
                // applies. An exception is only printed, and whatever text was already received is
                // still parsed.
                FileUtil.writeBytes(result.getBytes(GlobalConfig.charset), payCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 读取文件
            result = FileUtil.readFile(file);
        }
        // Null is returned for an empty reply or an empty cache file.
        if (StringUtils.isEmpty(result)) {
            return products;
        }
        ResponseResult errorResult = null;
        products = PayType.parsePayTypes(result, errorResult);
        if (errorResult != null) {
            CommonUtil.logWarning("Insurance", errorResult.toString());
        }
        return products;
    }

    /*
     * 下载支付方式
     */
    public Boolean downloadPayTypes() {
        // Always fetches pay types and overwrites PayType.xml. Returns the write result, which
        // updateItem and insertItem use to decide whether to record the type-5 version.
        Boolean result = false;
        String dataDir = FileUtil.getAppDataDir(context);
        try {
            Map<String, String> params = this.buildParams();
            String url = "http://service.example:8082/PayType.aspx";
            params.put("platformid", "all");
            // 报文数据
            String info = httpClient.postForm(url, params);
            if (!StringUtils.isEmpty(info)) {
                info = info.replace("<?xml", "<? xml");
            }
            String dbCache = dataDir + "PayType.xml";
            result = FileUtil.writeBytes(info.getBytes(GlobalConfig.charset), dbCache);
        } catch (UnsupportedEncodingException e) {
            // 读取文件出错
            CommonUtil.logException("Insurance", e);
        } catch (Exception e) {
            // 读取本地信息出错
            CommonUtil.logException("Insurance", e);
        }
        return result;
    }


    /*
     * 查询热销产品
     */
    public List<HotProductInfo> queryHotProductList() {
        // Returns null only when there is no cursor. Zero rows give an empty list.
        List<HotProductInfo> products = null;
        ProductSummaryCursor cursor = database.queryHotProducts();
        if (cursor == null) {
            return null;
        }
        products = new ArrayList<HotProductInfo>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            HotProductInfo info = new HotProductInfo();
            info.setMonthSalesVolume(cursor.getMonthSalesVolume());
            info.setSequence(cursor.getNo());
            info.setProductExtId(cursor.getProductId());
            info.setSellMode(cursor.getSellMode());
            info.setSellPrice(cursor.getSellPrice());
            info.setSortId(cursor.getSortId());
            info.setName(cursor.getSortName());
            info.setSafeDay(cursor.getSafeDay());
            products.add(info);
        }
        database.closeCursor(cursor);
        return products;
    }

    /*
     * 更新热销产品
     */
    public Boolean fetchHotProducts() {
        // Requests the top six hot products. The local table is synced only when the reply parses
        // to a non-empty list.
        Boolean result = false;
        Map<String, String> params = this.buildParams();
        String url = "http://service.example:8082/NewHotProduct.aspx";
        params.put("num", "6");
        String postResult = httpClient.postForm(url, params);
        List<HotProductInfo> products = HotProductInfo.parseHotProducts(postResult);
        if (products != null && products.size() > 0) {
            result = database.syncHotProducts(products);
        }
        return result;
    }

    // 初始化热销产品数据
    public Boolean initHotProducts() {
        // Seeds hot products from the bundled HotProduct.xml only when the local table is empty.
        // It records version "0001" for item type 6 after a successful insert. A table that
        // already has rows returns false.
        Boolean result = false;
        ProductSummaryCursor cursor = database.queryHotProducts();
        if (cursor == null || cursor.getCount() == 0) {
            database.closeCursor(cursor);
            // This is the same version row that insertItem checks for: code "0001" routes a new
            // type-6 item back here instead of to the network.
            ClaimItemData item = new ClaimItemData("热销产品", "0001", 6, 0);
            try {
                InputStream inputStream = context.getAssets().open("ProductSort/HotProduct.xml");
                String content = CommonUtil.readStream(inputStream);
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace("<?xml", "<? xml");
                }
                List<HotProductInfo> hotProducts = HotProductInfo.parseHotProducts(content);
                result = database.insertHotProducts(hotProducts);
                if (result) {
                    result = database.saveUpdateVersion(item);
                }
                // Any exception while reading or parsing falls through to the final return with
                // false.
                return result;
            } catch (Exception e) {
            }
        } else {
            database.closeCursor(cursor);
        }
        return result;
    }

    /*
     * 获取服务端的活动力度
     */
    public ResponseResult fetchActivityFlag() {
        // Posts the device id and returns the parsed result, or null when the reply is empty.
        // fetchFreeProduct and pushUserInfo follow the same pattern with their own parsers.
        ResponseResult responseResult = null;
        String url = "http://service.example:8082/GetActivityFlag.aspx";
        Map<String, String> params = this.buildParams();
        params.put("Deviceid", AppUtil.getDeviceId(context));
        String result = httpClient.postForm(url, params);
        if (!StringUtils.isEmpty(result)) {
            responseResult = ResponseResult.parse(result);
        }
        return responseResult;
    }

    /*
     * 请求0元产品
     */
    public FreeProduct fetchFreeProduct() {
        // Null when the reply is empty; otherwise it is whatever FreeProduct.parseFreeProduct
        // builds.
        FreeProduct product = null;
        String url = "http://service.example:8082/FreeProduct.aspx";
        Map<String, String> params = this.buildParams();
        params.put("Deviceid", AppUtil.getDeviceId(context));
        String result = httpClient.postForm(url, params);
        if (!StringUtils.isEmpty(result)) {
            product = FreeProduct.parseFreeProduct(result);
        }
        return product;
    }

    /*
     * 请求推送用户信息
     */
    public PushUserInfo pushUserInfo() {
        // Sends only the base parameters plus the device id. Null when the reply is empty.
        PushUserInfo pushUserInfo = null;
        String url = "http://service.example:8082/PushUserInfo.aspx";
        Map<String, String> params = this.buildParams();
        params.put("Deviceid", AppUtil.getDeviceId(context));
        String result = httpClient.postForm(url, params);
        if (!StringUtils.isEmpty(result)) {
            pushUserInfo = PushUserInfo.parse(result);
        }
        return pushUserInfo;
    }

    // 更新产品分类文件
    public Boolean updateProductSortFeatures() {
        // Reloads the full sort list, features included, from the bundled ProductSort.xml and
        // syncs it with mode 0. syncData and initApplication call this when
        // database.hasSortsWithoutFeatures reports sorts without features. Any failure gives
        // false.
        Boolean result = false;
        try {
            InputStream inputStream = context.getAssets().open("ProductSort/ProductSort.xml");
            String content = CommonUtil.readStream(inputStream);
            if (!StringUtils.isEmpty(content)) {
                content = content.replace("<?xml", "<? xml");
            }
            List<ProductSort> productSorts = ProductSort.parseProductSorts(content, null);
            result = database.syncSorts(productSorts, (byte) 0);
        } catch (Exception e) {

        }
        return result;
    }
}
