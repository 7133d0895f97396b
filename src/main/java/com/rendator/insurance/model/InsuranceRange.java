/*
 * Parses coverage entries from XML. parseList walks the document with an XmlPull parser, creates
 * an InsuranceRange at each Range start tag and fills it from the text of its RangeItem and Amount
 * children. It appends the entry to the result list when the Range closes. Parsing stops at the
 * InsuRange end tag or at the end of the document, and instances are plain Serializable holders of
 * two strings.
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
 * 保险责任范围条目.
 */
public class InsuranceRange implements Serializable {
    /** 标题 */
    private String item;
    /** 承保 */
    private String amount;


    /**
     * 解析xml字符串, {@link InsuranceRange}对象list.
     *
     * @param xml xml字符串
     * @return {@link InsuranceRange}的list
     */
    public static List parseList(String xml) {
        // Empty input gives null, while any other input gives a list, possibly empty; for example,
        // xml with no Range elements returns an empty list, so callers must handle both results.
        List ranges = null;
        if (StringUtils.isEmpty(xml)) {
            return null;
        }
        ranges = new ArrayList();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // Bytes are encoded and decoded with the same GlobalConfig.charset; an unknown charset
            // name throws UnsupportedEncodingException here.
            ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
            xpp.setInput(bis, GlobalConfig.charset);
            int eventType = xpp.getEventType();
            InsuranceRange current = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xpp.getName();
                        // An InsuRange start tag replaces the list, so any Range closed before it
                        // in the document is dropped and only ranges after the latest InsuRange
                        // start are kept.
                        if (tagName.equalsIgnoreCase("InsuRange")) {
                            ranges = new ArrayList();
                        } else {
                            if (tagName.equalsIgnoreCase("Range")) {
                                // Each Range start tag begins a new item. RangeItem or Amount tags
                                // outside a Range are ignored, because current is null then.
                                current = new InsuranceRange();
                            } else {
                                if (current != null) {
                                    if (tagName.equalsIgnoreCase("RangeItem")) {
                                        // nextText returns the element's text and leaves the
                                        // parser on its end tag, so the following next call moves
                                        // past it; an element with child elements makes it throw.
                                        current.setItem(xpp.nextText());
                                    } else {
                                        if (tagName.equalsIgnoreCase("Amount")) {
                                            // Amount stays text, so "100000" is stored as the
                                            // string "100000" and is never checked as a number.
                                            current.setAmount(xpp.nextText());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // For example, a Range with RangeItem A and Amount 10 followed by a Range
                        // with only RangeItem B yields two entries, the second with a null amount.
                        if (xpp.getName().equalsIgnoreCase("Range")) {
                            // Clearing current after adding it keeps stray tags between ranges
                            // from changing the item already stored.
                            ranges.add(current);
                            current = null;
                        } else if (xpp.getName().equalsIgnoreCase("InsuRange")) {
                            // Returning here skips anything after the InsuRange element.
                            bis.close();
                            return ranges;
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Reached when no InsuRange end tag was seen; ranges then holds every Range that
            // closed.
            bis.close();
        } catch (XmlPullParserException e) {
            // ranges is non-null after parsing starts, so a failure returns the ranges completed
            // before the error, not null.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (UnsupportedEncodingException e) {
            // This catch must come before the IOException one because UnsupportedEncodingException
            // extends IOException.
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (IOException e) {
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        } catch (Exception e) {
            CommonUtil.logException("Insurance", e);
            CommonUtil.logWarning("Insurance", xml);
        }

        return ranges;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
