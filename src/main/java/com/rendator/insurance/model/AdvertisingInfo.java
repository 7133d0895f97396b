/*
 * Turns a server XML reply into a list of AdvertisingInfo records, each holding an image path,
 * link, time value, description and type. parseAdvertisings first passes the text to
 * ResponseResult.parse, and a non-null result is treated as an error reply that is only logged.
 * Otherwise a pull parser walks the document. It opens a list at Advertising and a record at
 * AdvertisingInfo, fills that record from its child tags, and appends it at the record's end tag.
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

public class AdvertisingInfo {
	private String imagePath;
	private String url;
	private int time;
	private String description;
	private int type;
	
	/**
	 * Returns the list only when the closing Advertising tag is reached, because result is never
	 * assigned. Empty input, an error reply, a document without that closing tag, or any exception
	 * all give null. Exceptions are logged together with the raw XML.
	 */
	public static List parseAdvertisings(String xmlStr) {
		List result = null;
    	if (!StringUtils.isEmpty(xmlStr)) {
    		ResponseResult r = ResponseResult.parse(xmlStr);
    		if (r != null) {
    			CommonUtil.logWarning("Insurance", r.getResultDesc());
        	}
        	else {
	    		try {
	    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            XmlPullParser parser = factory.newPullParser();
		            // The same GlobalConfig.charset encodes the string and tells the parser how to
		            // decode it, so the characters come back unchanged.
		            ByteArrayInputStream bs = new ByteArrayInputStream(xmlStr.getBytes(GlobalConfig.charset));
		            parser.setInput(bs, GlobalConfig.charset);
		            int eventType = parser.getEventType();
		            AdvertisingInfo currentItem = null; 
		            // 只有读到Advertising结束标签时才返回列表
		            List items = null;
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		            	switch(eventType) {
			        		case XmlPullParser.START_TAG:
			        			String tagName = parser.getName();
			        			if (tagName.equalsIgnoreCase("Advertising")) {
				        			items = new ArrayList();
				        		}
			        			else if (tagName.equalsIgnoreCase("AdvertisingInfo")) {
			        				currentItem = new AdvertisingInfo();
				        		}
			        			else if (currentItem != null) {
				        			if (tagName.equalsIgnoreCase("ImagePath")) {
				        				// Backslashes become forward slashes, so a path such as
				        				// img\a.png is stored as img/a.png.
				        				currentItem.setImagePath(parser.nextText().replace("\\", "/"));
				        			}
				        			else if (tagName.equalsIgnoreCase("Url")) {
				        				currentItem.setUrl(parser.nextText());
				        			}
				        			else if (tagName.equalsIgnoreCase("Time")) {
				        				// Time and AdvertisingType must be plain integers. Text
				        				// such as "5s" throws NumberFormatException, which the
				        				// generic catch logs, and the method then returns null.
				        				currentItem.setTime(Integer.parseInt(parser.nextText()));
				        			}
				        			else if (tagName.equalsIgnoreCase("AdvertisingDesc")) {
				        				currentItem.setDescription(parser.nextText());
				        			}
				        			else if (tagName.equalsIgnoreCase("AdvertisingType")) {
				        				currentItem.setType(Integer.parseInt(parser.nextText()));
				        			}
			        			}
			        			break;
			        		case XmlPullParser.END_TAG:
			        			tagName = parser.getName();			        			
			        			if (tagName.equalsIgnoreCase("Advertising")) {
			        				bs.close();
									return items;
			        			}
			        			else if (tagName.equalsIgnoreCase("AdvertisingInfo")) {
			        				// Appends to the list created at the Advertising start tag,
			        				// then clears the record so later child tags are ignored until
			        				// the next AdvertisingInfo opens.
			        				items.add(currentItem);
									currentItem = null;
			        			}
			        			break;
		        		}
		            	eventType = parser.next();
		            }
		            bs.close();
		    	}
		        catch(XmlPullParserException e) {
		        	CommonUtil.logException("Insurance", e);
		            CommonUtil.logWarning("Insurance", xmlStr);
		    	}	
		        catch(UnsupportedEncodingException e) {
		        	CommonUtil.logException("Insurance", e);
		            CommonUtil.logWarning("Insurance", xmlStr);
		    	}	
		        catch (IOException e) {
		        	CommonUtil.logException("Insurance", e);
		            CommonUtil.logWarning("Insurance", xmlStr);
		            
				}
		    	catch (Exception e) {
		    		CommonUtil.logException("Insurance", e);
		            CommonUtil.logWarning("Insurance", xmlStr);
		    	}
        	}
    	}
		return result;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getUrl() {
		return url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}
}
