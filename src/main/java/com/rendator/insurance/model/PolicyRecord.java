/*
 * Holds one policy row for list display and parses a policy-list XML reply into such rows.
 * parsePolicyList skips replies that ResponseResult.parse recognises. Otherwise it starts a list
 * at the Policy start tag and a new PolicyRecord at each InsuPolicys start tag, then fills the
 * record's fields from the child tags. Each record is added when its InsuPolicys element closes.
 * The closing Policy tag returns the list. PolicyAdapter later reads CreatedTime, ProductExtName,
 * State, ChannelId and InsuPolicy from these records.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @功能描述 客户端机使用的投保记录对象：用于解释从服务器端取回的投保记录数据、供界面显示使用
 *
 */
public class PolicyRecord implements Serializable{
	private int PayNum;
	private int SellPrice;
	/**
	 * Read with Byte.parseByte, so text outside -128 to 127 throws and the whole parse returns
	 * null.
	 */
	private byte EffectMode;
	private String Operators;
	private String ProductExtName;
	private byte SellMode;
	private int PayId;
	private int SortId;
	/**
	 * For state-0 rows PolicyAdapter trims this and compares it with "0005", so it must be
	 * non-null there.
	 */
	private String ChannelId;
	/**
	 * Key that a row or buy-button click passes to the query activity.
	 */
	private String InsuPolicy;
	private int OrderState;
	/**
	 * The list shows the first 10 characters after swapping "/" for "-", so this needs at least 10
	 * characters.
	 */
	private String CreatedTime;
	private String InsuName;
	private String RecName;
	private String Email;
	private String DES3Card;
	private String PayPlatForms;
	/**
	 * Kept as the raw text of the SafeDay element, without numeric parsing.
	 */
	private String SafeDay;
	/**
	 * A value of 0 makes the list row show the expired label.
	 */
	private int State;
	private int ProductId;
	
	/**
	 * Returns the list only when the closing Policy tag is reached. Empty input, a recognised
	 * ResponseResult reply, a document that never closes Policy, and any exception (which is
	 * logged) all give null. The final return gives items, which stays null, so records parsed
	 * before a failure are dropped.
	 */
	public static List parsePolicyList(String xmlString) {
        List items = null;
        if (!StringUtils.isEmpty(xmlString)) {
        	ResponseResult result = ResponseResult.parse(xmlString);
        	if (result != null) {
        		// The reply's description is logged with the "InsuPolicyList:" prefix and parsing
        		// is skipped.
        		CommonUtil.logWarning("Insurance", "InsuPolicyList:" + result.getResultDesc());
        		return items;
        	}
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));
                xpp.setInput(byteArrayInputStream, GlobalConfig.charset);
                // next() already moves past START_DOCUMENT before the loop starts.
                int eventType  = xpp.next();
                PolicyRecord item = null;
                // Separate from items: only this list is returned, and only from the closing
                // Policy tag.
                List policies = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch(eventType) {
                        case XmlPullParser.START_DOCUMENT:
                        	break;
                        case XmlPullParser.START_TAG:
                            String tagName = xpp.getName();
                            // A second Policy start tag replaces the list and drops the records
                            // gathered before it.
                            if (tagName.equalsIgnoreCase("Policy")){
                            	policies = new ArrayList();
                            }
                            if (policies != null) {
                                // Records start only inside a Policy element, and fields count
                                // only inside an InsuPolicys element; tags elsewhere are skipped.
                                if ("InsuPolicys".equalsIgnoreCase(tagName)) {
                                	item = new PolicyRecord();
                                }
                                
                                if (item != null) {
                                	// Names are matched whole and ignoring case. nextText() leaves
                                	// the parser on each field's end tag, so the END_TAG case only
                                	// sees Policy and InsuPolicys. Non-numeric text in a numeric
                                	// field throws NumberFormatException, and the whole result
                                	// becomes null.
                                	if (tagName.equalsIgnoreCase("PayNum"))
                	                	item.setPayNum(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("SellPrice"))
                	                	item.setSellPrice(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("EffectMode"))
                	                	item.setEffectMode(Byte.parseByte(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("Operators"))
                	                	item.setOperators(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("ProductExtName"))
                	                	item.setProductExtName(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("SellMode"))
                	                	item.setSellMode(Byte.parseByte(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("PayId"))
                	                	item.setPayId(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("SortId"))
                	                	item.setSortId(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("ProductId"))
                	                	item.setProductId(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("ChannelId"))
                	                	item.setChannelId(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("InsuPolicy"))
                	                	item.setInsuPolicy(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("OrderState"))
                	                	item.setOrderState(Integer.parseInt(xpp.nextText()));
                	                else if (tagName.equalsIgnoreCase("CreatedTime"))
                	                	item.setCreatedTime(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("InsuName"))
                	                	item.setInsuName(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("RecName"))
                	                	item.setRecName(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("DES3Phone"))
                	                	item.setRecName(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("DES3Card"))
                	                	item.setDes3Card(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("Email"))
                	                	item.setEmail(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("PayPlatForms"))
                	                	item.setPayPlatForms(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("SafeDay"))
                	                	item.setSafeDay(xpp.nextText());
                	                else if (tagName.equalsIgnoreCase("State"))
                	                	item.setState(Integer.parseInt(xpp.nextText()));
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            tagName = xpp.getName();
                	        // Returns at once; anything after the closing Policy tag is not read.
                	        if(tagName.equalsIgnoreCase("Policy")) {
                	        	byteArrayInputStream.close();
                	        	return policies;
                	        } else if(tagName.equalsIgnoreCase("InsuPolicys")) {
                	        	// Adds the finished record and clears it so that field tags
                	        	// between records are ignored.
                	        	policies.add(item);
                	        	item = null;
                	        }
                            break;
                    }
                    eventType = xpp.next();
                }
                byteArrayInputStream.close();
            } catch (XmlPullParserException e) {
                CommonUtil.logException("Insurance", e);
            } catch (UnsupportedEncodingException e) {
                CommonUtil.logException("Insurance", e);
            } catch (IOException e) {
                CommonUtil.logException("Insurance", e);
            } catch (Exception e) {
                CommonUtil.logException("Insurance", e);
            }
        }
        // Reached when Policy never closes or after an exception; items is still null here.
        return items;
    }
	
	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return ChannelId;
	}
	/**
	 * @param b the b to set
	 */
	public void setEffectMode(byte b) {
		EffectMode = b;
	}
	/**
	 * @param payNum the payNum to set
	 */
	public void setPayNum(int payNum) {
		PayNum = payNum;
	}
	/**
	 * @param insuName the insuName to set
	 */
	public void setInsuName(String insuName) {
		InsuName = insuName;
	}
	/**
	 * @return the createdTime
	 */
	public String getCreatedTime() {
		return CreatedTime;
	}
	/**
	 * @param b the b to set
	 */
	public void setSellMode(byte b) {
		SellMode = b;
	}
	/**
	 * @param operators the operators to set
	 */
	public void setOperators(String operators) {
		Operators = operators;
	}
	/**
	 * @param payId the payId to set
	 */
	public void setPayId(int payId) {
		PayId = payId;
	}
	/**
	 * @return the productExtName
	 */
	public String getProductExtName() {
		return ProductExtName;
	}
	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}
	/**
	 * @param sortId the sortId to set
	 */
	public void setSortId(int sortId) {
		SortId = sortId;
	}
	/**
	 * @return the insuPolicy
	 */
	public String getInsuPolicy() {
		return InsuPolicy;
	}
	/**
	 * @param createdTime the createdTime to set
	 */
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}
	/**
	 * @param productId the productId to set
	 */
	public void setProductId(int productId) {
		ProductId = productId;
	}
	/**
	 * @return the state
	 */
	public int getState() {
		return State;
	}
	/**
	 * @param des3Card the des3Card to set
	 */
	public void setDes3Card(String des3Card) {
		DES3Card = des3Card;
	}
	/**
	 * @param orderState the orderState to set
	 */
	public void setOrderState(int orderState) {
		OrderState = orderState;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		Email = email;
	}
	/**
	 * @param sellPrice the sellPrice to set
	 */
	public void setSellPrice(int sellPrice) {
		SellPrice = sellPrice;
	}
	/**
	 * @param payPlatForms the payPlatForms to set
	 */
	public void setPayPlatForms(String payPlatForms) {
		PayPlatForms = payPlatForms;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		State = state;
	}
	/**
	 * @param safeDay the safeDay to set
	 */
	public void setSafeDay(String safeDay) {
		SafeDay = safeDay;
	}
	/**
	 * @param productExtName the productExtName to set
	 */
	public void setProductExtName(String productExtName) {
		ProductExtName = productExtName;
	}
	/**
	 * @param insuPolicy the insuPolicy to set
	 */
	public void setInsuPolicy(String insuPolicy) {
		InsuPolicy = insuPolicy;
	}
	/**
	 * @param recName the recName to set
	 */
	public void setRecName(String recName) {
		RecName = recName;
	}

}
