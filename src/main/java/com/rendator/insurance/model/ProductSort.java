/*
 * Holds one product category and builds lists of them from an XML response. parseProductSorts
 * first checks the response header through ResponseResult, then walks the XML with a pull parser.
 * A productsort tag starts the list, each sort tag starts a new object, known child tags fill its
 * fields, and a closing sort tag numbers the object and adds it to the list. The getters and
 * setters are plain field access, and only the parser sets order, as the item's 1-based position.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProductSort implements Serializable {

	private int sortId;
	private String sortName;
	private String sortDesc;
	private String imagePath;
	private int parentSortId;
	private int salesVolume;
	private byte salesVolumeType;
	private String premium;
	private String insuAmount;
	private String insuKinds;
	private String productFeatures;
	private String insureExample;

	/**
	 * Position in the parsed list, starting at 1; stays 0 for objects built by the constructors.
	 */
	private int order;
	
	/**
	 * Returns null for empty input or when ResponseResult.parse yields a header result; otherwise
	 * returns the list, which is null if no productsort tag was seen. On any exception the error
	 * and the whole XML are logged and the list built so far is returned, so callers may get a
	 * partial list.
	 */
	public static List parseProductSorts(String xml, ResponseResult result) {

		if (StringUtils.isEmpty(xml)) {
			return null;
		}
		
		/* 解析响应信息头 */
		ResponseResult r = ResponseResult.parse(xml);
		if (r != null) {
			return null;
		}

		List list = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			ByteArrayInputStream rs = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
			xpp.setInput(rs, GlobalConfig.charset);
			int eventType = xpp.getEventType();
			ProductSort productSort = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String name = xpp.getName();
					// Tag names are matched ignoring case. Child tags are only read between a sort
					// start tag and its end tag; outside that, productSort is null and they are
					// skipped.
					if (name.equalsIgnoreCase("productsort")) {
						list = new ArrayList();
					} else if (name.equalsIgnoreCase("sort")) {
						productSort = new ProductSort();
					} else if (productSort != null) {
						if (name.equalsIgnoreCase("imagepath")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, which the next xpp.next() steps over. Backslashes become
							// slashes, so img\a.png becomes img/a.png.
							productSort.setImagePath(xpp.nextText().replace("\\", "/"));
						} else if (name.equalsIgnoreCase("InsuAmount")) {
							productSort.setInsuAmount(xpp.nextText());
						} else if (name.equalsIgnoreCase("insukinds")) {
							productSort.setInsuKinds(xpp.nextText());
						} else if (name.equalsIgnoreCase("insupremium")) {
							productSort.setPremium(xpp.nextText());
						} else if (name.equalsIgnoreCase("parentsortid")) {
							// Non-numeric text throws NumberFormatException, which ends parsing
							// through the catch below.
							productSort.setParentSortId(Integer
									.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("SalesVolume")) {
							productSort.setSalesVolume(Integer.parseInt(xpp
									.nextText()));
						} else if (name.equalsIgnoreCase("salesvolumetype")) {
							productSort.setSalesVolumeType(Byte.parseByte(xpp
									.nextText()));
						} else if (name.equalsIgnoreCase("sortdesc")) {
							productSort.setSortDesc(xpp.nextText());
						} else if (name.equalsIgnoreCase("sortid")) {
							productSort.setSortId(Integer
									.parseInt(xpp.nextText()));
						} else if (name.equalsIgnoreCase("sortname")) {
							productSort.setSortName(xpp.nextText());
						} else if (name.equalsIgnoreCase("InsureExample")) {
							productSort.setInsureExample(xpp.nextText());
						} else if (name.equalsIgnoreCase("ProductFeatures")) {
							productSort.setProductFeatures(xpp.nextText());
						}
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					if (xpp.getName().equalsIgnoreCase("sort")) {
						// Order is the 1-based position: the first sort gets 1 because the list is
						// still empty, and the second gets 2. A sort outside a productsort leaves
						// list null and throws here.
						productSort.setOrder(list.size() + 1);
						list.add(productSort);
						productSort = null;
					} else if (xpp.getName().equalsIgnoreCase("productsort")) {
						// Closing the outer tag returns at once, so anything after it in the
						// document is ignored.
						rs.close();
						rs = null;
						return list;
					}
					break;
				}
				}
				eventType = xpp.next();
			}
			// Reached only when the document ends without a closing productsort tag.
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xml);
		}

		return list;
	}
	
	public ProductSort() {
		super();
	}

	/**
	 * Sets every field except order, which keeps 0.
	 */
	public ProductSort(int sortId, String sortName, String sortDesc,
			String imagePath, int parentSortId, int salesVolume,
			byte salesVolumeType, String premium, String insuAmount,
			String insuKinds, String productFeatures, String insureExample) {
		super();
		this.sortId = sortId;
		this.sortName = sortName;
		this.sortDesc = sortDesc;
		this.imagePath = imagePath;
		this.parentSortId = parentSortId;
		this.salesVolume = salesVolume;
		this.salesVolumeType = salesVolumeType;
		this.premium = premium;
		this.insuAmount = insuAmount;
		this.insuKinds = insuKinds;
		this.productFeatures = productFeatures;
		this.insureExample = insureExample;
	}
	public String getProductFeatures() {
		return productFeatures;
	}
	public void setSalesVolumeType(byte salesVolumeType) {
		this.salesVolumeType = salesVolumeType;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
	public void setProductFeatures(String productFeatures) {
		this.productFeatures = productFeatures;
	}
	public String getInsureExample() {
		return insureExample;
	}
	public void setParentSortId(int parentSortId) {
		this.parentSortId = parentSortId;
	}
	public void setInsureExample(String insureExample) {
		this.insureExample = insureExample;
	}
	public int getSortId() {
		return sortId;
	}
	public void setSalesVolume(int salesVolume) {
		this.salesVolume = salesVolume;
	}
	public void setPremium(String premium) {
		this.premium = premium;
	}
	public byte getSalesVolumeType() {
		return salesVolumeType;
	}
	public void setOrder(int i) {
		this.order = i;
	}
	public void setInsuAmount(String insuAmount) {
		this.insuAmount = insuAmount;
	}
	public String getPremium() {
		return premium;
	}
	public void setInsuKinds(String insuKinds) {
		this.insuKinds = insuKinds;
	}
	public String getInsuAmount() {
		return insuAmount;
	}
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	public String getInsuKinds() {
		return insuKinds;
	}
	public void setSortDesc(String sortDesc) {
		this.sortDesc = sortDesc;
	}
	public String getSortName() {
		return sortName;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getSortDesc() {
		return sortDesc;
	}
	public String getImagePath() {
		return imagePath;
	}
	public int getParentSortId() {
		return parentSortId;
	}
	public int getSalesVolume() {
		return salesVolume;
	}
	public int getOrder() {
		return order;
	}
	
	
}
