/*
 * Models one insurance product and builds a list of them from a product XML response.
 * parseProducts walks the XML with a pull parser: each ProductInfo block fills a shared
 * ProductInfo, and each ItemList inside it becomes one InsuranceProduct that copies those shared
 * fields. An InsuRange subtree is written back out as an XML string and kept on the item.
 * getRanges hands that string to InsuranceRange.parseList, and toString sums the parsed amounts
 * with parseAmount to print the sell price together with the total cover.
 */
package com.rendator.insurance.model;

import android.text.TextUtils;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述 : 产品item描述
 */
public class InsuranceProduct {
	
	private int productExtId;
	private String productExtName;
    private String productExtDesc;
    private String imagePath;
    private String insurer;
    /**
     * Prices are whole ints; toString divides sellPrice by 100 before printing it in 元, so 1500
     * becomes 15.0 before formatting.
     */
    private int marketPrice;
    private int sellPrice;
    private String safeDay;
    private String safeMoney;
    private byte sellMode;
    private byte isForOther;
    private byte effectMode;
    private String extraInfo;
    private int defaultSetting;
    private int limitMax; 
	private int sortId;
	/**
	 * 1-based position in the parsed list, set when the item's ItemList closes: the first item
	 * gets 1, the second 2.
	 */
	private int index;
	
	private String 	productCharacter;//产品特色
	private String 	productAdvantage;//产品优势
	private String 	specialIntr;//特别说明 
	/**
	 * Holds an XML fragment that parseProducts rebuilds (InsuRange with Range, RangeItem and
	 * Amount children), not plain text; getRanges parses it back.
	 */
	private String 	insuRange;//保险责任
	private String 	insuCrowd;//投保人群
	private String 	jobCategory;//职业分类
	private String 	ageRange; //投保年龄
	private String 	insuClause;//投保条款
	private String 	payPlatforms;//支持的支付平台
	private String 	operators;//支持的运营商
	private String 	insuExample;//保险理赔案例
	
	/**
	 * Appends each ItemList found inside a ProductInfo block to list and returns at the first
	 * closing Product tag; an empty xml returns at once. A list created here when list is null is
	 * local to this call, so callers see results only in a list they pass in. Any parse, number or
	 * I/O failure is caught and logged with the full xml, and list keeps the items added before
	 * the failure.
	 */
	public static void parseProducts(String xml,ResponseResult result,List list){
		if(StringUtils.isEmpty(xml)){
			return;
		}
		
		final String defDecoder = GlobalConfig.charset;
		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			ProductInfo productInfo = null;
			InsuranceProduct item = null;
			String rangeBuffer = "";
			// The text is encoded and decoded with the same GlobalConfig.charset, so any text that
			// charset can represent round-trips unchanged.
			ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes(defDecoder));
			xpp.setInput(bis,defDecoder);
			int eventType = xpp.getEventType();
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_TAG:
					String startTag = xpp.getName();
					if(startTag.equalsIgnoreCase("Product")){
						// A list that is passed in is appended to, not cleared.
						if(null == list){
							list = new ArrayList();
						}
					}else if(startTag.equalsIgnoreCase("ProductInfo")){
						productInfo = new ProductInfo();
						// SortId must be present and numeric; a missing or non-numeric value makes
						// Integer.parseInt throw, and the outer catch ends parsing.
						productInfo.setSortId(Integer.parseInt(xpp.getAttributeValue(null, "SortId")));
						productInfo.setInsurer(xpp.getAttributeValue(null, "Insurer"));
					}else if(null != productInfo ){
						if(startTag.equalsIgnoreCase("EffectMode")){
							productInfo.setEffectMode(Byte.parseByte(xpp.nextText()));
						}else if(startTag.equalsIgnoreCase("IsForOther")){
							productInfo.setIsForOther(Byte.parseByte(xpp.nextText()));
						}else if(startTag.equalsIgnoreCase("InsuCrowd")){
							productInfo.setInsuCrowd(xpp.nextText());
						}else if(startTag.equalsIgnoreCase("JobCategory")){
							productInfo.setJobCategory(xpp.nextText());
						}else if(startTag.equalsIgnoreCase("ProductCharacter")){
							productInfo.setProductCharacter(xpp.nextText());
						}else if(startTag.equalsIgnoreCase("ProductAdvantage")){
							productInfo.setProductAdvantage(xpp.nextText());
						}else if(startTag.equalsIgnoreCase("SpecialIntr")){
							productInfo.setSpecialIntr(xpp.nextText());
						}else if(startTag.equalsIgnoreCase("ItemList")){
							// ItemList opens a new product, which stays current until its end tag
							// adds it to the list.
							item = new InsuranceProduct();
						}
						
						// The shared ProductInfo fields are copied again on every start tag while
						// an item is open, so a shared tag that comes after ItemList still reaches
						// the item.
						if(null != item){
							//引用ProductInfo的数据
							item.setEffectMode(productInfo.getEffectMode());
							item.setInsuCrowd(productInfo.getInsuCrowd());
							item.setInsurer(productInfo.getInsurer());
							item.setIsForOther(productInfo.getIsForOther());
							item.setJobCategory(productInfo.getJobCategory());
							item.setProductAdvantage(productInfo.getProductAdvantage());
							item.setProductCharacter(productInfo.getProductCharacter());
							item.setSortId(productInfo.getSortId());
							item.setSpecialIntr(productInfo.getSpecialIntr());
							
							
							// ProductExtId, MarketPrice, SellPrice, LimitMax and DefaultSetting
							// must hold integer text and SellMode must fit a byte (-128 to 127);
							// otherwise the whole parse stops in the outer catch.
							if(startTag.equalsIgnoreCase("ProductExtId")){
								item.setProductExtId(Integer.parseInt(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("ProductExtName")){
								item.setProductExtName(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("ProductExtDesc")){
								item.setProductExtDesc(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("ImagePath")){
								item.setImagePath(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("MarketPrice")){
								item.setMarketPrice(Integer.parseInt(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("SellPrice")){
								item.setSellPrice(Integer.parseInt(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("SafeDay")){
								item.setSafeDay(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("SellMode")){
								item.setSellMode(Byte.parseByte(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("SafeMoney")){
								item.setSafeMoney(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("LimitMax")){
								item.setLimitMax(Integer.parseInt(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("AgeRange")){
								item.setAgeRange(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("InsuClause")){
								item.setInsuClause(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("PayPlatforms")){
								item.setPayPlatforms(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("Operators")){
								item.setOperators(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("DefaultSetting")){
								item.setDefaultSetting(Integer.parseInt(xpp.nextText()));
							}else if(startTag.equalsIgnoreCase("InsuExample")){
								item.setInsuExample(xpp.nextText());
							}else if(startTag.equalsIgnoreCase("InsuRange")){
								// Starting InsuRange makes the buffer non-empty, which switches
								// both start-tag and end-tag handling into range-collecting mode
								// until InsuRange closes.
								rangeBuffer = "<InsuRange>";
							}else if(!StringUtils.isEmpty(rangeBuffer)){//解析保险范围XML
								if(startTag.equalsIgnoreCase("Range")){
									rangeBuffer = rangeBuffer + "<Range>";
								}else if(startTag.equalsIgnoreCase("RangeItem")){
									// nextText consumes the RangeItem or Amount end tag, so those
									// closings are written here; only Range and InsuRange closings
									// arrive as END_TAG events. Text is HTML-encoded to keep the
									// fragment well-formed: "A&B" is stored as "A&amp;B".
									rangeBuffer = rangeBuffer + "<RangeItem>" + TextUtils.htmlEncode(xpp.nextText()) + "</RangeItem>";
								}else if(startTag.equalsIgnoreCase("Amount")){
									rangeBuffer = rangeBuffer + "<Amount>" + TextUtils.htmlEncode(xpp.nextText()) + "</Amount>";
								}
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// While a range is being collected, ItemList, ProductInfo and Product end tags
					// are not checked, so InsuRange must close before its ItemList does.
					if(!StringUtils.isEmpty(rangeBuffer)){
						if(xpp.getName().equalsIgnoreCase("Range")){
							rangeBuffer = rangeBuffer + "</Range>";
						}else if(xpp.getName().equalsIgnoreCase("InsuRange")){
							rangeBuffer = rangeBuffer + "</InsuRange>";
							item.setInsuRange(rangeBuffer);
							// Clearing the buffer after storing it sends later end tags back to
							// the normal branch.
							rangeBuffer = "";
						}
					}else if(xpp.getName().equalsIgnoreCase("ItemList")){
						// The index is the list size before adding plus one; item and list must
						// both be non-null at this point.
						item.setIndex(list.size() + 1);
						list.add(item);
						item = null;
					}else if(xpp.getName().equalsIgnoreCase("ProductInfo")){
						productInfo = null;
					}else if(xpp.getName().equalsIgnoreCase("Product")){
						// Only the first Product element is read; parsing returns here without
						// reaching END_DOCUMENT.
						bis.close();
						return;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
				}
				eventType = xpp.next();
			}
			bis.close();
		}catch(Exception e){
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xml);
		}
	}
	
	/**
     * 解析金额字符串,如 20万、20.5万元、20;单位为"万"或"万元"时乘以10000
     */
    private double parseAmount(String sAmount){
    	// Stays 0 when neither pattern matches the whole string; "20-30万" or an empty string adds
    	// nothing to the total.
    	double amount = 0d;
    	
    	// This pattern needs a decimal point, with or without a non-digit suffix; otherwise the
    	// integer pattern below is tried.
    	String regular = "(\\d+\\.\\d+)(\\D*)";
        Pattern pa = Pattern.compile(regular);
        Matcher matcher = pa.matcher(sAmount);
        // matches() needs the whole string to fit the pattern, and each pattern has two groups, so
        // the groupCount check always passes.
        if(matcher.matches()){
        	if(matcher.groupCount() == 2){
        		amount = Double.parseDouble(matcher.group(1));
                String moneySymble = matcher.group(2);
                // Any other suffix, including none, keeps the number unchanged: "20.5元" gives
                // 20.5, "20.5万" gives 205000.
                if(moneySymble.equals("万") || moneySymble.equals("万元")){
                	amount = amount * 10000;
                }
        	}
        }else{
        	// Integer fallback: "20" gives 20, "20万元" gives 200000.
        	regular = "(\\d+)(\\D*)";
        	pa = Pattern.compile(regular);
            matcher = pa.matcher(sAmount);
            if(matcher.matches()){
            	if(matcher.groupCount() == 2){
            		amount = Double.parseDouble(matcher.group(1));
                    String moneySymble = matcher.group(2);
                    if(moneySymble.equals("万") || moneySymble.equals("万元")){
                    	amount = amount * 10000;
                    }
            	}
            }
        }
        return amount;
    }
	
	/*********************************************************************************
	 * setter/getter
	 */
	
	public String getExtraInfo() {
		return extraInfo;
	}
	
	public int getIndex() {
		return index;
	}

	public int getDefaultSetting() {
		return defaultSetting;
	}

	/**
	 * Returns null, not an empty list, when no InsuRange was stored; otherwise the fragment is
	 * parsed again on each call.
	 */
	public List getRanges(){
		return StringUtils.isEmpty(insuRange) ? null : InsuranceRange.parseList(insuRange);
	}
	
	public void setEffectMode(byte effectMode) {
		this.effectMode = effectMode;
	}

	public void setProductExtId(int productExtId) {
		this.productExtId = productExtId;
	}

	public void setProductExtName(String productExtName) {
		this.productExtName = productExtName;
	}

	public int getProductExtId() {
		return productExtId;
	}

	public void setSellMode(byte sellMode) {
		this.sellMode = sellMode;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setProductExtDesc(String productExtDesc) {
		this.productExtDesc = productExtDesc;
	}

	public int getSortId() {
		return sortId;
	}

	public void setIsForOther(byte isForOther) {
		this.isForOther = isForOther;
	}

	public void setMarketPrice(int marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getProductExtName() {
		return productExtName;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getProductExtDesc() {
		return productExtDesc;
	}

	public void setLimitMax(int limitMax) {
		this.limitMax = limitMax;
	}

	public void setSafeDay(String safeDay) {
		this.safeDay = safeDay;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSafeMoney(String safeMoney) {
		this.safeMoney = safeMoney;
	}

	public String getInsurer() {
		return insurer;
	}

	public void setDefaultSetting(int defaultSetting) {
		this.defaultSetting = defaultSetting;
	}

	public void setProductCharacter(String productCharacter) {
		this.productCharacter = productCharacter;
	}

	public int getMarketPrice() {
		return marketPrice;
	}

	public void setProductAdvantage(String productAdvantage) {
		this.productAdvantage = productAdvantage;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public void setSpecialIntr(String specialIntr) {
		this.specialIntr = specialIntr;
	}

	public String getSafeDay() {
		return safeDay;
	}

	public void setInsuRange(String insuRange) {
		this.insuRange = insuRange;
	}

	public String getSafeMoney() {
		return safeMoney;
	}

	public void setInsuCrowd(String insuCrowd) {
		this.insuCrowd = insuCrowd;
	}

	public byte getEffectMode() {
		return effectMode;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}

	public byte getSellMode() {
		return sellMode;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}

	public byte getIsForOther() {
		return isForOther;
	}

	public void setInsuClause(String insuClause) {
		this.insuClause = insuClause;
	}

	public int getLimitMax() {
		return limitMax;
	}

	public void setPayPlatforms(String payPlatforms) {
		this.payPlatforms = payPlatforms;
	}

	public String getProductCharacter() {
		return productCharacter;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getProductAdvantage() {
		return productAdvantage;
	}

	public void setInsuExample(String insuExample) {
		this.insuExample = insuExample;
	}

	public String getSpecialIntr() {
		return specialIntr;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getInsuRange() {
		return insuRange;
	}
	
	public String getInsuCrowd() {
		return insuCrowd;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public String getInsuClause() {
		return insuClause;
	}

	public String getPayPlatforms() {
		return payPlatforms;
	}

	public String getOperators() {
		return operators;
	}

	public String getInsuExample() {
		return insuExample;
	}
	
	
	@Override
    public String toString() {
    	List<InsuranceRange> ranges = getRanges();
    	// sellPrice is read as hundredths: 1999 becomes 19.99 before formatting.
    	String price = StringUtils.formatNumber(String.valueOf(getSellPrice() / 100d));
    	double amount = 0d;
		// Total cover is the sum of every range's amount; amounts parseAmount cannot read count as
		// 0.
		if(ranges != null && ranges.size() > 0){
			for(InsuranceRange p:ranges){
				amount += parseAmount(p.getAmount());
			}
		}
    	
		// A sum below 10000 is printed in 元; from 10000 up it is divided by 10000, cut to one
		// decimal by AppUtil.keepOneDecimal and printed in 万. Example: amounts "10万" and "5万" sum
		// to 150000, which takes the 万 branch with 15.0, while a sum of 8000 stays in 元.
		return amount < 10000d ? (price + "元(保" + StringUtils.formatNumber(String.valueOf(amount)) + "元)") : (price + "元(保" + StringUtils.formatNumber(String.valueOf(AppUtil.keepOneDecimal(amount/10000d))) + "万)");
    }
	
}
