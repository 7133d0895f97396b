/*
 * Recognizes a generic result reply and reads its code and description. parse expects result as
 * the first element: it creates the object there, stores the text of the resultcode and resultdesc
 * children, and returns the object when result closes. A document whose first element is anything
 * else yields null, and PushUserInfo.parse relies on this to tell a result reply from a
 * preferences reply.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 返回结果
 */
public class ResponseResult {
    /**
     * Kept as text, so a code such as "0" is never converted to a number.
     */
    private String resultCode;
    private String resultDesc;

    /**
     * 解析xml字符串
     *
     * @param xml xml字符串
     * @return {@link ResponseResult}
     */
    public static ResponseResult parse(String xml) {
        ResponseResult parsed = null;
        if (StringUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
            xpp.setInput(bis, GlobalConfig.charset);
            int eventType = xpp.getEventType();
            ResponseResult current = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        // Tag names are compared ignoring case, so Result and RESULTCODE also
                        // match.
                        if (tagName.equalsIgnoreCase("result")) {
                            current = new ResponseResult();
                        } else if (current != null) {
                            // Other child tags are ignored, and a missing resultcode or resultdesc
                            // leaves that field null.
                            if (tagName.equalsIgnoreCase("resultcode")) {
                                current.setResultCode(xpp.nextText());
                            } else if (tagName.equalsIgnoreCase("resultdesc")) {
                                current.setResultDesc(xpp.nextText());
                            }
                        } else {
                            // the root element is not <result>, so this is not a result response
                            bis.close();
                            return null;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xpp.getName().equalsIgnoreCase("result")) {
                            parsed = current;
                            bis.close();
                            return parsed;
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Any other element first returns null earlier, and result always closes, so this line
            // sees current as null.
            parsed = current;
            bis.close();
        } catch (Exception e) {
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        }
        return parsed;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public String toString() {
        // For example, resultcode 0 and resultdesc ok print as ResponseResult [resultCode=0,
        // resultDesc=ok]; unset fields print as null.
        return "ResponseResult [resultCode=" + resultCode + ", resultDesc="
                + resultDesc + "]";
    }
}
