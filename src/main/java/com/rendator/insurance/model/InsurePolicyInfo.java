/*
 * Parses one policy-detail XML reply into an InsurePolicyInfo, which then carries the result as a
 * serializable value object. parseInfo first hands the text to ResponseResult.parse. Only when
 * that yields nothing does it run a pull parser over the same text. The parser creates the object
 * at the InsuPolicyInfo start tag and fills one field for each recognised child tag through the
 * setters below. Range blocks become InsuranceRange items, and each item is appended to the ranges
 * list when its Range element closes, so the InsuRange element has to open before any Range.
 * Getters and toString expose the filled fields.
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

public class InsurePolicyInfo implements Serializable {
	private String InsuPolicy;
	private String RecName;
	private String IdCard;
	private String Mobile;
	private String ProductExtName;
	/**
	 * Whole number read with Integer.parseInt from the SellPrice element; non-numeric text throws
	 * and ends the parse.
	 */
	private int SellPrice;
	private int ProductNum;
	private String InsuPeriod;
	private String InsurerName;
	private String OrderTime;
	private int OrderState;
	/**
	 * Read with Byte.parseByte, so only -128 to 127 fit; for example "200" throws and ends the
	 * parse.
	 */
	private byte EffectMode;
	private int PayId;
	private int SortId;
	private String ChannelId;
	private int ProductId;
	private String Operators;
	private byte SellMode;
	/**
	 * Parsed as an int here, unlike the text SafeDay kept by PolicyRecord.
	 */
	private int SafeDay;
	private String PayPlatForms;
	private String Email;
	private String DES3Card;
	private String DES3Phone;
	/**
	 * Raw list of InsuranceRange items; it stays null until an InsuRange start tag is read, and
	 * each closing Range tag appends one item.
	 */
	private List ranges;
	/**
	 * Filled only from a tag named State; names are matched whole, so an OrderState tag fills
	 * OrderState instead.
	 */
	private int State;
	
	/**
	 * Returns null for input StringUtils.isEmpty reports as empty, for a reply that
	 * ResponseResult.parse recognises, and for XML without an InsuPolicyInfo element. Any
	 * exception during parsing is dropped without logging, and whatever object was built up to
	 * that point is returned, possibly only partly filled.
	 */
	public static InsurePolicyInfo parseInfo(String xmlString) {
        InsurePolicyInfo insurePolicyInfo = null;
        if (!StringUtils.isEmpty(xmlString)) {
        	ResponseResult result = ResponseResult.parse(xmlString);
        	if (result != null) {
        		// The reply's description is logged with the "InsuPolicyList:" prefix and null is
        		// returned; the pull parser never runs.
        		CommonUtil.logWarning("Insurance", "InsuPolicyList:" + result.getResultDesc());
        		return insurePolicyInfo;
        	}
            try {
                // A new factory and parser are made on every call, so no parser state is shared
                // between calls.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // The text is encoded with GlobalConfig.charset and the parser is told the same
                // charset, so the bytes decode back to the same characters.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));;
                xpp.setInput(byteArrayInputStream, GlobalConfig.charset);
                // next() steps past START_DOCUMENT, so the first event examined is the first real
                // node of the document.
                int eventType  = xpp.next();
                // Holds the Range element being read; it is null outside a Range block.
                InsuranceRange rangeItem = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                	switch(eventType) {
                	case XmlPullParser.START_TAG:
                		String tagName = xpp.getName();
                		// Each InsuPolicyInfo start tag makes a fresh object, so with several such
                		// elements only the last is returned; field tags seen before the first one
                		// fail the null check below and are ignored.
                		if (tagName.equalsIgnoreCase("InsuPolicyInfo")){
                			insurePolicyInfo = new InsurePolicyInfo();
                        }
                		if (insurePolicyInfo != null) {
                			// Tag names are compared ignoring case, so "sellprice" still fills
                			// SellPrice. nextText() reads a text-only element and leaves the
                			// parser on its end tag. Because of that, the END_TAG case below only
                			// sees container elements such as Range. A RangeItem or Amount tag
                			// outside a Range block finds rangeItem null and throws, which ends
                			// the parse.
                			if (tagName.equalsIgnoreCase("InsuPolicy"))
                				insurePolicyInfo.setInsuPolicy(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("RecName"))
                				insurePolicyInfo.setRecName(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("IdCard"))
                				insurePolicyInfo.setIdCard(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("Mobile"))
                				insurePolicyInfo.setMobile(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("ProductExtName"))
                				insurePolicyInfo.setProductExtName(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("SellPrice"))
                				insurePolicyInfo.setSellPrice(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("ProductNum"))
                				insurePolicyInfo.setProductNum(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("InsuPeriod"))
                				insurePolicyInfo.setInsuPeriod(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("InnurerName"))
                				insurePolicyInfo.setInsurerName(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("InsuRange"))
                				insurePolicyInfo.setRanges(new ArrayList());
                			else if (tagName.equalsIgnoreCase("Range"))
                				rangeItem = new InsuranceRange();
                			else if (tagName.equalsIgnoreCase("RangeItem"))
                				rangeItem.setItem(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("Amount"))
                				rangeItem.setAmount(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("OrderTime"))
                				insurePolicyInfo.setOrderTime(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("OrderState"))
                				insurePolicyInfo.setOrderState(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("EffectMode"))
                				insurePolicyInfo.setEffectMode(Byte.parseByte(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("PayId"))
                				insurePolicyInfo.setPayId(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("SortId"))
                				insurePolicyInfo.setSortId(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("ChannelId"))
                				insurePolicyInfo.setChannelId(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("ProductId"))
                				insurePolicyInfo.setProductId(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("Operators"))
                				insurePolicyInfo.setOperators(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("SellMode"))
                				insurePolicyInfo.setSellMode(Byte.parseByte(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("SafeDay"))
                				insurePolicyInfo.setSafeDay(Integer.parseInt(xpp.nextText()));
                			else if (tagName.equalsIgnoreCase("PayPlatForms"))
                				insurePolicyInfo.setPayPlatForms(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("Email"))
                				insurePolicyInfo.setEmail(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("DES3Card"))
                				insurePolicyInfo.setDes3Card(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("DES3Phone"))
                				insurePolicyInfo.setDes3Phone(xpp.nextText());
                			else if (tagName.equalsIgnoreCase("State"))
                				insurePolicyInfo.setState(Integer.parseInt(xpp.nextText()));
                		}                      	
                		break;
                	case XmlPullParser.END_TAG:
                		tagName = xpp.getName();
                		// getRanges() is null here unless an InsuRange tag opened earlier; the
                		// resulting exception ends the parse with the object as filled so far.
                		if(tagName.equalsIgnoreCase("Range")) {
                			insurePolicyInfo.getRanges().add(rangeItem); 
                			// Cleared so that a later RangeItem or Amount tag cannot write into an
                			// item already stored in the list.
                			rangeItem = null;
                		}
                		break;
                	}
                	eventType = xpp.next();
                }
                byteArrayInputStream.close();
            } catch (Exception e) {
            }
        }
        // Reached after a normal end or a swallowed exception; null when no InsuPolicyInfo start
        // tag was seen.
        return insurePolicyInfo;
    }	

	/**
	 * @return the insuPolicy
	 */
	public String getInsuPolicy() {
		return InsuPolicy;
	}

	/**
	 * @param b the b to set
	 */
	public void setEffectMode(byte b) {
		EffectMode = b;
	}

	/**
	 * @param sellPrice the sellPrice to set
	 */
	public void setSellPrice(int sellPrice) {
		SellPrice = sellPrice;
	}

	/**
	 * @param insuPolicy the insuPolicy to set
	 */
	public void setInsuPolicy(String insuPolicy) {
		InsuPolicy = insuPolicy;
	}

	/**
	 * @param ranges the ranges to set
	 */
	public void setRanges(List ranges) {
		// Stores the given list itself; parseInfo passes a new empty ArrayList each time an
		// InsuRange tag opens, replacing any earlier list.
		this.ranges = ranges;
	}

	/**
	 * @return the recName
	 */
	public String getRecName() {
		return RecName;
	}

	/**
	 * @param recName the recName to set
	 */
	public void setRecName(String recName) {
		RecName = recName;
	}

	/**
	 * @param b the b to set
	 */
	public void setSellMode(byte b) {
		SellMode = b;
	}

	/**
	 * @param productNum the productNum to set
	 */
	public void setProductNum(int productNum) {
		ProductNum = productNum;
	}

	/**
	 * @return the productExtName
	 */
	public String getProductExtName() {
		return ProductExtName;
	}

	/**
	 * @param idCard the idCard to set
	 */
	public void setIdCard(String idCard) {
		IdCard = idCard;
	}

	/**
	 * @param orderState the orderState to set
	 */
	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	/**
	 * @return the sellPrice
	 */
	public int getSellPrice() {
		return SellPrice;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/**
	 * @param payId the payId to set
	 */
	public void setPayId(int payId) {
		PayId = payId;
	}

	/**
	 * @return the productNum
	 */
	public int getProductNum() {
		return ProductNum;
	}

	/**
	 * @param productExtName the productExtName to set
	 */
	public void setProductExtName(String productExtName) {
		ProductExtName = productExtName;
	}

	/**
	 * @param sortId the sortId to set
	 */
	public void setSortId(int sortId) {
		SortId = sortId;
	}

	/**
	 * @return the insuPeriod
	 */
	public String getInsuPeriod() {
		return InsuPeriod;
	}

	/**
	 * @param insuPeriod the insuPeriod to set
	 */
	public void setInsuPeriod(String insuPeriod) {
		InsuPeriod = insuPeriod;
	}

	/**
	 * @param productId the productId to set
	 */
	public void setProductId(int productId) {
		ProductId = productId;
	}

	/**
	 * @return the insurerName
	 */
	public String getInsurerName() {
		return InsurerName;
	}

	/**
	 * @param insurerName the insurerName to set
	 */
	public void setInsurerName(String insurerName) {
		InsurerName = insurerName;
	}

	/**
	 * @param safeDay the safeDay to set
	 */
	public void setSafeDay(int safeDay) {
		SafeDay = safeDay;
	}

	/**
	 * @return the orderTime
	 */
	public String getOrderTime() {
		return OrderTime;
	}

	/**
	 * @param orderTime the orderTime to set
	 */
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		State = state;
	}

	/**
	 * @return the payId
	 */
	public int getPayId() {
		return PayId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	/**
	 * @return the sortId
	 */
	public int getSortId() {
		return SortId;
	}

	/**
	 * @param operators the operators to set
	 */
	public void setOperators(String operators) {
		Operators = operators;
	}

	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return ChannelId;
	}

	/**
	 * @param payPlatForms the payPlatForms to set
	 */
	public void setPayPlatForms(String payPlatForms) {
		PayPlatForms = payPlatForms;
	}

	/**
	 * @return the productId
	 */
	public int getProductId() {
		return ProductId;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		Email = email;
	}

	/**
	 * @return the operators
	 */
	public String getOperators() {
		return Operators;
	}

	/**
	 * @param des3Card the des3Card to set
	 */
	public void setDes3Card(String des3Card) {
		DES3Card = des3Card;
	}

	/**
	 * @return the sellMode
	 */
	public byte getSellMode() {
		return SellMode;
	}

	/**
	 * @param des3Phone the des3Phone to set
	 */
	public void setDes3Phone(String des3Phone) {
		DES3Phone = des3Phone;
	}

	/**
	 * @return the payPlatForms
	 */
	public String getPayPlatForms() {
		return PayPlatForms;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return Email;
	}

	/**
	 * @return the des3Card
	 */
	public String getDes3Card() {
		return DES3Card;
	}

	/**
	 * @return the des3Phone
	 */
	public String getDes3Phone() {
		return DES3Phone;
	}

	/**
	 * @return the ranges
	 */
	public List getRanges() {
		// Null when the reply had no InsuRange element; callers get the stored list itself.
		return ranges;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return State;
	}

	@Override
	public String toString() {
		// Builds a single line from the fields, labelling the ranges list as rangeItems and
		// printing it through the list's own toString.
		return "InsurePolicy [InsuPolicy=" + InsuPolicy + ", RecName=" + RecName
				+ ", IdCard=" + IdCard + ", Mobile=" + Mobile
				+ ", ProductExtName=" + ProductExtName + ", SellPrice="
				+ SellPrice + ", ProductNum=" + ProductNum + ", InsuPeriod="
				+ InsuPeriod + ", InsurerName=" + InsurerName + ", OrderTime="
				+ OrderTime + ", OrderState=" + OrderState + ", EffectMode="
				+ EffectMode + ", PayId=" + PayId + ", SortId=" + SortId
				+ ", ChannelId=" + ChannelId + ", ProductId=" + ProductId
				+ ", Operators=" + Operators + ", SellMode=" + SellMode
				+ ", SafeDay=" + SafeDay + ", PayPlatForms=" + PayPlatForms
				+ ", Email=" + Email + ", DES3Card=" + DES3Card
				+ ", DES3Phone=" + DES3Phone + ", rangeItems=" + ranges
				+ "]";
	}


}
