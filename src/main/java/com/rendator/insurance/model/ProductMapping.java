/*
 * Parses a product mapping XML response into a list of ProductMapping records, each tying a
 * ProductExtId to a third-party product id, a map number and a pay platform id. parseMappings
 * first gives up on text that ResponseResult.parse recognises, then walks the XML with a pull
 * parser. A ProductMap element starts the list, each Mapping element becomes one record filled
 * from its child tags, and the closing ProductMap returns the list.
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

/**
 * 描述 : 产品渠道映射
 */
public class ProductMapping {
	private int productExtId;
    private int mapNum;
    private int payplatformId;
    private String thdProductId;
    
    public static List parseMappings(String xml,ResponseResult result){
    	if(StringUtils.isEmpty(xml)){
    		return null;
    	}
    	
    	// Whenever ResponseResult.parse yields an object for this text, no mappings are parsed and
    	// null is returned.
    	if(ResponseResult.parse(xml) != null){
			return null;
		}
    	final String defDecoder = GlobalConfig.charset;
    	List list = null;
    	try {
    		
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    	    factory.setNamespaceAware(true);
    	    XmlPullParser xpp = factory.newPullParser();
    	    ProductMapping item = null;
    	    ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes(defDecoder));
    	    xpp.setInput(bis,defDecoder);
    	    int eventType = xpp.getEventType();
    	    while(eventType != XmlPullParser.END_DOCUMENT){
    	    	switch(eventType){
    	    	case XmlPullParser.START_DOCUMENT:
    	    		break;
    	    	case XmlPullParser.START_TAG:
    	    		String startTag = xpp.getName();
    	    		if(startTag.equalsIgnoreCase("ProductMap")){
    	    			// Each ProductMap start replaces the list, so only records after the last
    	    			// ProductMap start are kept.
    	    			list = new ArrayList();
    	    		}else if(startTag.equalsIgnoreCase("Mapping")){
    	    			item = new ProductMapping();
    	    		}
    	    		// Child tags are read only after a Mapping start; ProductExtId, MapNum and
    	    		// PayplatformId must hold integer text or the catch ends parsing.
    	    		if(null != item){
    	    			if(startTag.equalsIgnoreCase("ProductExtId")){
    	    				item.setProductExtId(Integer.parseInt(xpp.nextText()));
    	    			}else if(startTag.equalsIgnoreCase("ThdProductId")){
    	    				item.setThdProductId(xpp.nextText());
    	    			}else if(startTag.equalsIgnoreCase("MapNum")){
    	    				item.setMapNum(Integer.parseInt(xpp.nextText()));
    	    			}else if(startTag.equalsIgnoreCase("PayplatformId")){
    	    				item.setPayplatformId(Integer.parseInt(xpp.nextText()));
    	    			}
    	    		}
    	    		break;
    	    	case XmlPullParser.END_TAG:
    	    		if(xpp.getName().equalsIgnoreCase("Mapping")){
	    				// A Mapping that closes before any ProductMap start finds list null; the
	    				// exception lands in the last catch and null is returned.
	    				list.add(item);
	    				item = null;
	    			}else if(xpp.getName().equalsIgnoreCase("ProductMap")){
	    				bis.close();
	    				// Returns at the first ProductMap close; anything after it is never read.
	    				return list;
	    			}
    	    		break;
    	    	case XmlPullParser.TEXT:
    	    		break;
    	    	}
    	    	eventType = xpp.next();
    	    }
	    bis.close();
		} catch (XmlPullParserException e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xml);
		} catch (UnsupportedEncodingException e) {
			CommonUtil.logException("Insurance", e);
		} catch (NumberFormatException e) {
			CommonUtil.logException("Insurance", e);
		} catch (IOException e) {
			CommonUtil.logException("Insurance", e);
		} catch(Exception e){
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xml);
		}
    	return list;
    }

	public String getThdProductId() {
		return thdProductId;
	}

	public void setThdProductId(String thdProductId) {
		this.thdProductId = thdProductId;
	}

	public void setProductExtId(int productExtId) {
		this.productExtId = productExtId;
	}

	public void setMapNum(int mapNum) {
		this.mapNum = mapNum;
	}

	public void setPayplatformId(int payplatformId) {
		this.payplatformId = payplatformId;
	}
}
