/*
 * Turns an XML version reply into an AppInfo. parse streams the string through an XmlPull parser,
 * reads the scalar values from the attributes of the AppInfo start tag and collects the text of
 * each Function element after it. It returns the object when that element closes. Empty input, any
 * thrown exception, or a document where no AppInfo element closes gives null, and the remaining
 * methods only store and return fields.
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
 * 服务端返回的应用版本信息, 由xml解析构建.
 */
public class AppInfo {

    /** Insurance应用的包名 */
    private String apkName;

    /** apk的版本名字 */
    private String versionName;

    /** apk的版本号 */
    private int versionCode;


    /** apk的下载url */
    private String url;


    /** app 名称 */
    private String appName;


    /** apk更新时的更新信息 */
    private List functions;


    /**
     * 解析xml字符串, 构建AppInfo对象
     *
     * @param xml xml字符串
     * @return {@link AppInfo}
     */
    public static AppInfo parse(String xml) {
        // parsed is assigned only on the AppInfo end tag, so every other way out of this method
        // yields null.
        AppInfo parsed = null;
        if (StringUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            // With namespace awareness, getName returns the local name without any prefix, which
            // is what the tag comparisons below check.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // The string is encoded with GlobalConfig.charset and the parser is told the same
            // charset, so bytes are written and read the same way; an unknown charset name makes
            // getBytes throw UnsupportedEncodingException.
            ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
            xpp.setInput(bis, GlobalConfig.charset);
            int eventType = xpp.getEventType();
            AppInfo current = null;
            List functionList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        if (tagName.equalsIgnoreCase("AppInfo")) {
                            current = new AppInfo();
                            // getAttributeValue returns null for an absent attribute, so a missing
                            // ApkName, AppName, Url or VersionName leaves that field null without
                            // failing.
                            current.setApkName(xpp.getAttributeValue(
                                    null, "ApkName"));
                            current.setAppName(xpp
                                    .getAttributeValue(null, "AppName"));
                            current
                                    .setUrl(xpp.getAttributeValue(null, "Url"));
                            // For example, VersionCode="12" gives 12, but a missing or non-numeric
                            // value makes parseInt throw NumberFormatException, which the last
                            // catch handles, so the whole parse returns null.
                            current.setVersionCode(Integer.parseInt(xpp
                                    .getAttributeValue(null, "VersionCode")));
                            current.setVersionName(xpp
                                    .getAttributeValue(null, "VersionName"));
                            // A new list for each AppInfo start; until it exists, Function tags
                            // are skipped because functionList is still null.
                            functionList = new ArrayList();
                        } else {
                            if (functionList != null) {
                                if (tagName.equalsIgnoreCase("Function")) {
                                    // nextText returns the element's text and leaves the parser on
                                    // its end tag; a Function containing child elements makes it
                                    // throw. Two Function elements holding "a" and "b" give a list
                                    // of two FeatureItem objects.
                                    functionList.add(new FeatureItem(
                                            xpp.nextText()));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // current is set here because an AppInfo end tag follows its own start
                        // tag; returning at once means nothing after the first closed AppInfo is
                        // read.
                        if (xpp.getName().equalsIgnoreCase("AppInfo")) {
                            current.setFunctions(functionList);
                            parsed = current;
                            bis.close();
                            return parsed;
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // This is reached only if no AppInfo element closed, so parsed is still null here.
            bis.close();
        } catch (XmlPullParserException e) {
            // parsed is assigned only just before returning, so every caught failure returns null
            // after logging the raw xml.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so this catch must stay
            // above the IOException one or the code will not compile.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (IOException e) {
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (Exception e) {
            // Catches runtime failures such as the NumberFormatException from VersionCode, which
            // also end in null after logging.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        }

        return parsed;
    }


    public String getAppName() {
        return appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stores the given list reference as it is; parse passes a raw list of FeatureItem objects.
     */
    public void setFunctions(List functions) {
        this.functions = functions;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getUrl() {
        return url;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List getFunctions() {
        return functions;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
