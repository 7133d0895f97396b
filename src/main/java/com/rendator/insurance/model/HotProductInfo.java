/*
 * Parses a hot-product XML list into HotProductInfo objects with a pull parser. parseHotProducts
 * returns null for empty input or when ResponseResult.parse yields a result. Otherwise it creates
 * the list at the HotProduct start tag, builds one object per ProductInfo element and adds each at
 * its end tag. The parser fills only productExtId, monthSalesVolume and sequence; the other fields
 * keep their defaults unless their setters are called. On a parse failure it logs the error and
 * returns the list built so far.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotProductInfo {

	/**
	 * The raw List holds HotProductInfo elements. It is returned at the first HotProduct end tag,
	 * or is null if no HotProduct start tag was seen.
	 */
	public static List parseHotProducts(String xml) {
		if (StringUtils.isEmpty(xml))
			return null;

		ResponseResult err = ResponseResult.parse(xml);
		if (err != null) {
			CommonUtil.logWarning("Insurance", "HotProduct:parseXml:" + err.toString());
			return null;
		}

		HotProductInfo info = null;
		List infos = null;

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
			xpp.setInput(bais, GlobalConfig.charset);
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					String name = xpp.getName();
					// ProductInfo elements must sit inside HotProduct, because infos is created
					// only here and each finished ProductInfo is added to it.
					if (name.equalsIgnoreCase("HotProduct")) {
						infos = new ArrayList();
					} else if (name.equalsIgnoreCase("ProductInfo")) {
						info = new HotProductInfo();
					}

					// Child tags are applied only while info is non-null, that is, between a
					// ProductInfo start and end tag; unknown tags inside one are ignored.
					if (info != null) {
						if (name.equalsIgnoreCase("ProductExtId")) {
							// Non-numeric text throws NumberFormatException. The item in progress
							// is then dropped, while items already added stay in the returned
							// list; a failure in the third ProductInfo returns a list of two.
							info.setProductExtId(Integer.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("MonthSalesVolume")) {
							info.setMonthSalesVolume(Integer.parseInt(xpp.nextText()));
						} else if(name.equalsIgnoreCase("Sequence")){
							info.setSequence(Integer.parseInt(xpp.nextText()));
						}
					}

					break;
				case XmlPullParser.END_TAG:
					name = xpp.getName();
					if (name.equalsIgnoreCase("ProductInfo")) {
						// Resetting info keeps tags that fall between ProductInfo elements from
						// being applied to the object just added.
						infos.add(info);
						info = null;
					} else if (name.equalsIgnoreCase("HotProduct")) {
						bais.close();
						return infos;
					}

					break;

				default:
					break;
				}
				eventType = xpp.next();
			}

			bais.close();
		} catch (XmlPullParserException ex) {
			CommonUtil.logException("Insurance", ex);
			CommonUtil.logWarning("Insurance", xml);
		} catch (UnsupportedEncodingException e) {
			CommonUtil.logException("Insurance", e);
		} catch (NumberFormatException e) {
			CommonUtil.logException("Insurance", e);
		} catch (IOException e) {
			CommonUtil.logException("Insurance", e);
		} catch (Exception ex) {
			CommonUtil.logException("Insurance", ex);
			CommonUtil.logWarning("Insurance", xml);
		}
		// Reached after a caught exception or when no HotProduct end tag was seen; infos may then
		// be null or partly filled.
		return infos;
	}

	private int productExtId;
	private String name;
	private int monthSalesVolume;
	private int sellMode;
	private int sortId;
	private int sellPrice;
	private String safeDay;
	private int sequence;

	public int getProductExtId() {
		return productExtId;
	}

	public void setProductExtId(int productExtId) {
		this.productExtId = productExtId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMonthSalesVolume() {
		return monthSalesVolume;
	}

	public void setMonthSalesVolume(int monthSalesVolume) {
		this.monthSalesVolume = monthSalesVolume;
	}

	public void setSafeDay(String safeDay) {
		this.safeDay = safeDay;
	}

	public String getName() {
		return name;
	}

	public void setSellMode(int sellMode) {
		this.sellMode = sellMode;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getSafeDay() {
		return safeDay;
	}

}
