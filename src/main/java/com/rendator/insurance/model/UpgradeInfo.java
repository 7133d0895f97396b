/*
 * Parses an upgrade-check XML reply into an UpgradeInfo that holds the app's release details, a
 * list of versioned content sections and a list of files to fetch. A pull parser walks the
 * document once. Nothing is recorded until an upgradeinfo start tag creates the result. Each
 * recognised section tag then adds one ClaimItemData with its VersionCode attribute and a fixed
 * numeric code. A productBlock flag tracks whether the parser is inside productinfo, and the
 * closing upgradeinfo tag ends parsing.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpgradeInfo {
	public AppInfo appInfo;
	/**
	 * Created together with the result, so it is never null on a returned object, though it may be
	 * empty.
	 */
	public List<ClaimItemData> versionItems;
	/**
	 * Null unless a productcategoryimageinfo tag appeared, and each such tag starts a fresh list.
	 */
	public List updateFiles;
	
	public static UpgradeInfo parseUpgradeInfo(String xmlString) {
		// Null is returned for empty input. Any exception is logged with the XML, and whatever was
		// built before it is returned, possibly null.
		UpgradeInfo result = null;
		if (!StringUtils.isEmpty(xmlString)) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            factory.setNamespaceAware(true);
	            XmlPullParser parser = factory.newPullParser();
	            ByteArrayInputStream bs = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));
	            parser.setInput(bs, GlobalConfig.charset);
	            int eventType = parser.getEventType();
	            boolean productBlock = false;
	            while (eventType != XmlPullParser.END_DOCUMENT) {
	            	switch(eventType) {
	            		case XmlPullParser.START_TAG:
	            			String tagName = parser.getName();
	            			if (tagName.equalsIgnoreCase("upgradeinfo")) {
	        					result = new UpgradeInfo();
	        					result.versionItems = new ArrayList();
	        				}
	            			else if (result != null) {	            					
	            				if (tagName.equalsIgnoreCase("AppInfo")) {
	            					result.appInfo = new AppInfo();
	            					result.appInfo.setApkName(parser.getAttributeValue(null, "ApkName"));
	            					result.appInfo.setAppName(parser.getAttributeValue(null, "AppName"));
	            					result.appInfo.setUrl(parser.getAttributeValue(null, "Url"));
	            					// VersionCode must be present and an integer. A missing
	            					// attribute hands null to parseInt, which throws, and the
	            					// catch then returns the partly built result.
	            					result.appInfo.setVersionCode(Integer.parseInt(parser.getAttributeValue(null, "VersionCode")));
	            					result.appInfo.setVersionName(parser.getAttributeValue(null, "VersionName"));
	            				}
	            				// 功能要点
	            				else if (result.appInfo != null && tagName.equalsIgnoreCase("Function")) {
	            					if (result.appInfo.getFunctions() == null) {
	            						result.appInfo.setFunctions(new ArrayList());
	            					}
	            					result.appInfo.getFunctions().add(new FeatureItem(parser.nextText()));
	            				}
	            				else if (tagName.equalsIgnoreCase("productcategoryimageinfo")) {	            				
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					result.updateFiles = new ArrayList();
	            					result.versionItems.add(new ClaimItemData("产品类别图片", verCode, 0, 0));
	            				}
	            				else if (tagName.equalsIgnoreCase("productcategorytextinfo")) {	            					
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					result.versionItems.add(new ClaimItemData("产品类别文字信息", verCode, 1, 0));
	            				}
	            				else if (result.updateFiles != null && tagName.equalsIgnoreCase("updatefile")) {
	            					String url = parser.getAttributeValue(null, "Url");
	            					int productCategory = Integer.parseInt(parser.getAttributeValue(null, "ProductCategory"));
	            					result.updateFiles.add(new UpdateFile(productCategory, url));
	            				}
	            				else if (tagName.equalsIgnoreCase("productinfo")) {	            					
	            					productBlock = true;
	            				}
	            				else if (productBlock && tagName.equalsIgnoreCase("product")) {
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					int category = Integer.parseInt(parser.getAttributeValue(null, "ProductCategory"));
	            					result.versionItems.add(new ClaimItemData("产品", verCode, 4, category));
	            					break;
	            				}
	            				else if (tagName.equalsIgnoreCase("adinfo")) {
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					result.versionItems.add(new ClaimItemData("广告", verCode, 2, 0));
	            				}
	            				else if (tagName.equalsIgnoreCase("claimsinfo")) {	            					
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					String claimsUrl = parser.getAttributeValue(null, "Url");
	            					// claimsinfo is the only section that also passes a Url,
	            					// through the five-argument constructor.
	            					result.versionItems.add(new ClaimItemData("理赔指南", verCode, 3, 0, claimsUrl));
	            				}
	            				else if (tagName.equalsIgnoreCase("PayTypeInfo")) {	            					
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					result.versionItems.add(new ClaimItemData("支付方式", verCode, 5, 0));
	            				}
	            				else if (tagName.equalsIgnoreCase("HotProductInfo")) {
	            					String verCode = parser.getAttributeValue(null, "VersionCode");
	            					result.versionItems.add(new ClaimItemData("热销产品", verCode, 6, 0));
	            				}
	            			}
	            			break;
	            		case XmlPullParser.END_TAG:
	            			if (parser.getName().equalsIgnoreCase("upgradeinfo")) {
	            				bs.close();
	            				// Returning here means any content after the closing upgradeinfo
	            				// tag is not read.
	            				return result;
	            			}
	            			else if (parser.getName().equalsIgnoreCase("productcategoryimageinfo")) {	            			
	            			}
	            			else if (parser.getName().equalsIgnoreCase("productinfo")) {	            				
	            				productBlock = false;
	            			}
	            			break;
	            		}
	            	eventType = parser.next();
	            }
	            bs.close();
			}
	        catch (Exception e) {
	    		CommonUtil.logException("Insurance", e);
	            CommonUtil.logWarning("Insurance", xmlString);
	    	}
		}
		return result;
	}
}
