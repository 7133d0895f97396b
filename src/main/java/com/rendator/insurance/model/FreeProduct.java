/*
 * Turns one XML response into a FreeProduct by walking it with a pull parser. parseFreeProduct
 * rejects empty input and any text for which ResponseResult.parse returns a result, then fills
 * fields from the child elements of the first FreeProduct element. The InsuRange block is not
 * split into fields; it is copied back into an XML string and kept whole in insuRange. On a parse
 * failure the method logs it and returns whatever product it had built so far, which may be null
 * or only partly filled. The remaining members are plain accessors.
 */
package com.rendator.insurance.model;

import android.text.TextUtils;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FreeProduct {

	/**
	 * Returns null for empty input or a non-null ResponseResult; otherwise it returns the product
	 * found between the first FreeProduct start and end tags, or null if the document holds none.
	 */
	public static FreeProduct parseFreeProduct(String xml) {
		if (StringUtils.isEmpty(xml)) {
			return null;
		}

		ResponseResult err = ResponseResult.parse(xml);
		if (err != null) {
			CommonUtil.logWarning("Insurance", "FreeProduct:parseXml:" + err.toString());
			return null;
		}

		// Stays null until a FreeProduct start tag is seen, so the product != null check below
		// skips any tags that come before it.
		FreeProduct product = null;

		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// The same charset both encodes the string to bytes and tells the parser how to decode
			// them, so characters round-trip; an unsupported charset name raises
			// UnsupportedEncodingException, which is caught below.
			ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
			xpp.setInput(bais, GlobalConfig.charset);
			int eventType = xpp.getEventType();

			// the InsuRange sub-document is rebuilt as an XML string while parsing
			String insuRangeXmlString = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					String name = xpp.getName();
					// A FreeProduct start tag begins a fresh object and replaces any earlier one.
					if (name.equalsIgnoreCase("FreeProduct")) {
						product = new FreeProduct();
					}
					if (product != null) {
						if (name.equalsIgnoreCase("FreeActivityProductsId")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so leaf elements like this one never reach the END_TAG case.
							// Non-numeric text throws NumberFormatException, which ends parsing
							// with only the fields set so far.
							product.setFreeActivityProductsId(Integer.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("ProductExtId")) {
							product.setProductExtId(Integer.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("ActivityTitle")) {
							product.setActivityTitle(xpp.nextText());
						} else if (name.equalsIgnoreCase("ActivityContent")) {
							product.setActivityContent(xpp.nextText());
						}

						// This is a second, separate chain. After the first chain matches, name
						// still holds the same tag, and none of these branches match it, so each
						// tag is handled once.
						if (name.equalsIgnoreCase("EffectMode")) {
							// Byte.parseByte accepts only -128 to 127; text such as "200" throws
							// NumberFormatException and ends the parse.
							product.setEffectMode(Byte.parseByte(xpp.nextText()));
						} else if (name.equalsIgnoreCase("SellMode")) {
							product.setSellMode(Byte.parseByte(xpp.nextText()));
						} else if (name.equalsIgnoreCase("SellPrice")) {
							product.setSellPrice(Integer.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("SortId")) {
							product.setSortId(Integer.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("SafeDay")) {
							product.setSafeDay(xpp.nextText());
						} else if (name.equalsIgnoreCase("PayPlatforms")) {
							product.setPayPlatforms(xpp.nextText());
						} else if (name.equalsIgnoreCase("Operators")) {
							product.setOperators(xpp.nextText());
						} else if (name.equalsIgnoreCase("ProductExtName")) {
							product.setProductExtName(xpp.nextText());
						} else if (name.equalsIgnoreCase("Insurer")) {
							product.setInsurer(xpp.nextText());
						} else if (name.equalsIgnoreCase("ProductStatus")) {
							product.setProductStatus(Byte.parseByte(xpp.nextText()));
						} else if (name.equalsIgnoreCase("InsuRange")) {
							// A non-empty insuRangeXmlString marks that the parser is inside
							// InsuRange. Another InsuRange tag inside an open block restarts the
							// buffer.
							insuRangeXmlString = "<InsuRange>";
						} else if (!StringUtils.isEmpty(insuRangeXmlString)) {
							if (name.equalsIgnoreCase("Range")) {
								insuRangeXmlString = insuRangeXmlString + "<Range>";
							} else if (name.equalsIgnoreCase("RangeItem")) {
								// nextText returns decoded text, so htmlEncode escapes it again to
								// keep the rebuilt string valid XML. Text read as "A&B" is written
								// back as "A&amp;B".
								insuRangeXmlString = insuRangeXmlString + "<RangeItem>" + TextUtils.htmlEncode(xpp.nextText()) + "</RangeItem>";
							} else if (name.equalsIgnoreCase("Amount")) {
								insuRangeXmlString = insuRangeXmlString + "<Amount>" + TextUtils.htmlEncode(xpp.nextText()) + "</Amount>";
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endname = xpp.getName();
					// The first FreeProduct end tag closes the stream and returns at once, so
					// anything after it is ignored, including further FreeProduct elements.
					if (endname.equalsIgnoreCase("FreeProduct")) {
						bais.close();
						return product;
					}
					// Inside the block only Range and InsuRange end tags arrive here, because
					// nextText consumed RangeItem and Amount whole.
					if (!StringUtils.isEmpty(insuRangeXmlString)) {
						if (xpp.getName().equalsIgnoreCase("Range")) {
							insuRangeXmlString = insuRangeXmlString + "</Range>";
						} else if (xpp.getName().equalsIgnoreCase("InsuRange")) {
							insuRangeXmlString = insuRangeXmlString + "</InsuRange>";
							// For example,
							// <InsuRange><Range><RangeItem>x</RangeItem><Amount>5</Amount></Range></InsuRange>
							// is stored as that same string. The buffer is then emptied so later
							// tags are no longer copied.
							product.setInsuRange(insuRangeXmlString);
							insuRangeXmlString = "";
						}
					}

					break;

				default:
					break;
				}
				eventType = xpp.next();
			}

			// Reached when the document has no FreeProduct element; product is then null.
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

		return product;
	}

	private int freeActivityProductsId;
	private int productExtId;
	private String activityTitle;
	private String activityContent;
	private int sortId;
	private String remark;
	/**
	 * Held as an int, but parseFreeProduct reads it with Byte.parseByte, so parsed values lie in
	 * -128..127.
	 */
	private int sellMode;
	private String payPlatforms;
	private String operators;
	private String safeDay;
	private byte effectMode;
	private int sellPrice;
	private String productExtName;
	private String insurer;
	/**
	 * Holds the rebuilt XML text of the InsuRange block, with child text re-escaped, rather than
	 * parsed values.
	 */
	private String insuRange;
	private byte productStatus;

	public byte getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(byte productStatus) {
		this.productStatus = productStatus;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getInsurer() {
		return insurer;
	}

	public void setInsuRange(String insuRange) {
		this.insuRange = insuRange;
	}

	public void setEffectMode(byte effectMode) {
		this.effectMode = effectMode;
	}

	public void setSellMode(int i) {
		this.sellMode = i;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getInsuRange() {
		return insuRange;
	}

	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setProductExtName(String productExtName) {
		this.productExtName = productExtName;
	}

	public String getProductExtName() {
		return productExtName;
	}

	public void setFreeActivityProductsId(int freeActivityProductsId) {
		this.freeActivityProductsId = freeActivityProductsId;
	}

	public void setPayPlatforms(String payPlatforms) {
		this.payPlatforms = payPlatforms;
	}

	public int getSortId() {
		return sortId;
	}

	public void setProductExtId(int productExtId) {
		this.productExtId = productExtId;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String getRemark() {
		return remark;
	}

	public void setSafeDay(String safeDay) {
		this.safeDay = safeDay;
	}

	public int getSellMode() {
		return sellMode;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getPayPlatforms() {
		return payPlatforms;
	}

	public String getOperators() {
		return operators;
	}

	public String getSafeDay() {
		return safeDay;
	}

	public byte getEffectMode() {
		return effectMode;
	}

	public int getSellPrice() {
		return sellPrice;
	}

	public int getProductExtId() {
		return productExtId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getActivityContent() {
		return activityContent;
	}

}
