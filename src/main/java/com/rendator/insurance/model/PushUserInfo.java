/*
 * Reads the user's two push preferences from an XML reply. parse first hands the same string to
 * ResponseResult.parse, and a non-null result there means the reply is a result element rather
 * than preferences, so it logs the result and returns null. Otherwise it parses the xml a second
 * time, creating the object at the PushUserInfo start tag and setting each flag from a child
 * element's text. The flags are Boolean objects, so a setting missing from the reply stays null
 * rather than false.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用户设置是否需要推送过期的保单，和优惠活动
 */
public class PushUserInfo {
    /** 是否需要推送过期的保单 */
    private Boolean pushExpired;
    /** 是否需要推送优惠活动 */
    private Boolean pushActivity;

    /**
     * 解析xml字符串, 构建PushUserInfo对象
     *
     * @param xml xml字符串
     * @return {@link PushUserInfo}
     */
    public static PushUserInfo parse(String xml) {
        PushUserInfo parsed = null;
        if (StringUtils.isEmpty(xml)) {
            return null;
        }
        // This check must run first: a reply whose first element is result would otherwise be
        // parsed here and give null or a partial object, and the result's code and description
        // would not be logged.
        ResponseResult result = ResponseResult.parse(xml);
        if (result != null) {
            CommonUtil.logWarning("Insurance", "PushUserInfo:parseXml" + result.toString());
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
            PushUserInfo info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equalsIgnoreCase("PushUserInfo")) {
                            info = new PushUserInfo();
                        }
                        // The creation check runs first on the same tag, and PushUserInfo matches
                        // neither child name, so child tags count only after the container has
                        // opened.
                        if (info != null) {
                            if (tagName.equalsIgnoreCase("PushExpiredPolicy")) {
                                // parseBoolean gives true only for "true" in any letter case, so
                                // TRUE sets the flag to true while "1", "yes" or empty text set it
                                // to false.
                                info.setPushExpired(Boolean.parseBoolean(xpp.nextText()));
                            } else if (tagName.equalsIgnoreCase("PushActivity")) {
                                info.setPushActivity(Boolean.parseBoolean(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Returns at the first PushUserInfo end tag, so later elements are not
                        // read.
                        if (xpp.getName().equalsIgnoreCase("PushUserInfo")) {
                            parsed = info;
                            bis.close();
                            return parsed;
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Returns info as it was built, which is null when no PushUserInfo start tag appeared.
            parsed = info;
            bis.close();
        } catch (XmlPullParserException e) {
            // parsed is set only just before returning, so every caught failure gives null.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (UnsupportedEncodingException e) {
            // Unlike the parser and general catches, this catch and the two after it log only the
            // exception, not the xml.
            CommonUtil.logException("Insurance", e);
        } catch (NumberFormatException e) {
            CommonUtil.logException("Insurance", e);
        } catch (IOException e) {
            // This catch must stay below the UnsupportedEncodingException one, which is its
            // subclass.
            CommonUtil.logException("Insurance", e);
        } catch (Exception e) {
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        }

        return parsed;
    }

    public Boolean getPushExpired() {
        return pushExpired;
    }

    public void setPushExpired(Boolean pushExpired) {
        this.pushExpired = pushExpired;
    }

    public Boolean getPushActivity() {
        return pushActivity;
    }

    public void setPushActivity(Boolean pushActivity) {
        this.pushActivity = pushActivity;
    }
}
