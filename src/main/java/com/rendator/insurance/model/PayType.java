/*
 * Models a payment option and parses a list of options from an XML reply. parsePayTypes skips
 * replies that ResponseResult.parse recognises. Otherwise it creates the list at the Policy start
 * tag and a new PayType at each PayType start tag, then fills the id, platform id, name and value
 * from the child tags. Each PayType is appended when its element closes. The closing Policy tag
 * returns the list at once, so nothing after it is read.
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
 * @功能描述 支付方式对象
 *
 */
public class PayType implements Serializable {
	/**
	 * Boxed Integer, so it is null until set rather than 0.
	 */
	private Integer id;
	/**
	 * Filled from the PlatFromId element, parsed as an integer.
	 */
	private Integer platformId;
	private String payName;
	private String payValue;
	
	public PayType() {}
	public PayType(Integer id, Integer platformId, String payName, String payValue) {
		this.id = id;
		this.platformId = platformId;
		this.payName = payName;
		this.payValue = payValue;
	}

    /**
     * Returns null for empty input, for a reply ResponseResult.parse recognises, or when no Policy
     * element opens. On failure the exception is logged, together with the raw XML for
     * XmlPullParserException and for unlisted exceptions. The list built so far, possibly partial,
     * is then returned.
     */
    public static List parsePayTypes(String xmlString, ResponseResult result) {
        List items = null;
        if (!StringUtils.isEmpty(xmlString)) {
        	if (ResponseResult.parse(xmlString) != null) {
        		return items;
        	}
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));
                xpp.setInput(byteArrayInputStream, GlobalConfig.charset);
                // getEventType() reports START_DOCUMENT first, which the empty case below passes
                // over.
                int eventType = xpp.getEventType();
                PayType payType = null;
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    switch(eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tagName = xpp.getName();
                	        // A second Policy start tag would replace the list and drop the items
                	        // gathered so far.
                	        if (tagName.equalsIgnoreCase("Policy")){
                	        	items = new ArrayList();
                	        } else if(tagName.equalsIgnoreCase("PayType")) {
                	        	payType = new PayType();
                			}
                	        // Field tags count only inside a PayType element; nextText() leaves
                	        // the parser on each field's end tag, so END_TAG only sees PayType and
                	        // Policy.
                	        if (payType != null) {
	                	        if(tagName.equalsIgnoreCase("ID"))
	                	        	payType.setId(Integer.parseInt(xpp.nextText()));
	                	        else if(tagName.equalsIgnoreCase("PlatFromId"))
	                	        	payType.setPlatformId(Integer.parseInt(xpp.nextText()));
	                	        else if(tagName.equalsIgnoreCase("PayName"))
	                	        	payType.setPayName(xpp.nextText());
	                	        else if(tagName.equalsIgnoreCase("PayValue"))
	                	        	payType.setPayValue(xpp.nextText());
                	        }
                	        break;
                        case XmlPullParser.END_TAG:
                        	tagName = xpp.getName();
                	        // items is null here if no Policy tag opened first; the exception that
                	        // follows is caught by the general handler, which also logs the XML.
                	        if(tagName.equalsIgnoreCase("PayType")) {
                	        	items.add(payType);
                	        	// Cleared so that field tags between PayType elements are ignored.
                	        	payType = null;
                	        } else if(tagName.equalsIgnoreCase("Policy")) {
                	        	byteArrayInputStream.close();
                	        	return items;
                	        }
                	        break;
                    }
                    eventType = xpp.next();
                }
                
                byteArrayInputStream.close();
            } catch (XmlPullParserException e) {
                CommonUtil.logException("Insurance", e);
                CommonUtil.logWarning("Insurance", xmlString);
            } catch (UnsupportedEncodingException e) {
                CommonUtil.logException("Insurance", e);
            } catch (NumberFormatException e) {
                CommonUtil.logException("Insurance", e);
            } catch (IOException e) {
                CommonUtil.logException("Insurance", e);
            } catch (Exception e) {
                CommonUtil.logException("Insurance", e);
                CommonUtil.logWarning("Insurance", xmlString);
            }
        }
        // Reached when the document ends without a closing Policy tag or after a caught exception.
        return items;
    }


	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param payName the payName to set
	 */
	public void setPayName(String payName) {
		this.payName = payName;
	}

	/**
	 * @return the platformId
	 */
	public Integer getPlatformId() {
		return platformId;
	}

	/**
	 * @param platformId the platformId to set
	 */
	public void setPlatformId(Integer platformId) {
		this.platformId = platformId;
	}

	/**
	 * @param payValue the payValue to set
	 */
	public void setPayValue(String payValue) {
		this.payValue = payValue;
	}

	/**
	 * @return the payName
	 */
	public String getPayName() {
		return payName;
	}

	/**
	 * @return the payValue
	 */
	public String getPayValue() {
		return payValue;
	}

}
