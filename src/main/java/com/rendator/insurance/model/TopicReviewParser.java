/*
 * Parses topic-review XML into TopicReviewParser objects, so the class is both the parser and the
 * parsed record. Each object carries a review's ids, content, time and its list of TopicReply
 * entries. parseTopics walks the document with a pull parser, keeping the current review and
 * current reply, and attaches replies to reviews and reviews to the result list at their end tags.
 * parseReviewCount reads only the first attribute of the first Topic tag. Both first pass the text
 * to ResponseResult.parse and stop with their default value when it returns an error reply.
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

public class TopicReviewParser {

	private int topicId;
	private int topicReviewId;
	private int sortId;
	private String reviewContent;
	private String topicReviewTime;
	/**
	 * Stays null until a TopicReply start tag is seen inside the review, so a review without
	 * replies returns null from getTopicReplies.
	 */
	private List topicReplies;
	
	/**
	 * 解析话题评论列表的返回
	 */
	public static List parseTopics(String xmlString) {
		// Null until the Topic start tag creates the list, so empty input or an error reply return
		// null.
		List result = null;
		if (StringUtils.isEmpty(xmlString)) return result;
		ResponseResult r = ResponseResult.parse(xmlString);
		if (r != null) {
			CommonUtil.logWarning("Insurance", "TopicReview:parseXml:" + r.toString());
			return result;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream bs = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));
            parser.setInput(bs, GlobalConfig.charset);
            int eventType = parser.getEventType();
            TopicReviewParser currentTopicReview = null;
            TopicReply currentTopicReply = null;
            // The Topic tag's first attribute is stamped onto every review created after it. It
            // stays 0 if the attribute is missing or not an integer, since that parse failure is
            // swallowed.
            int topicId = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	switch(eventType) {
	            	case XmlPullParser.START_TAG:
	            		String tagName = parser.getName();
	            		if (tagName.equalsIgnoreCase("Topic")) {
	            			// A second Topic tag would replace the list, dropping the reviews
	            			// collected so far.
	            			result = new ArrayList();
	            			try {
	            				if (parser.getAttributeCount() > 0) {
		            				topicId = Integer.parseInt(parser.getAttributeValue(0));
		            			}
	            			}
	            			catch (Exception e) {}
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReview")) {
	            			currentTopicReview = new TopicReviewParser();
	            			currentTopicReview.setTopicId(topicId);
	            		}
	            		// Every tag below needs an open review, so tags before the first
	            		// TopicReview or between reviews are ignored.
	            		if (currentTopicReview == null) break;
	            		if (tagName.equalsIgnoreCase("TopicReviewId")) {
	            			currentTopicReview.setTopicReviewId(Integer.parseInt(parser.nextText()));
	            		}
	            		else if (tagName.equalsIgnoreCase("SortId")) {
	            			currentTopicReview.setSortId(Integer.parseInt(parser.nextText()));
	            		}
	            		else if (tagName.equalsIgnoreCase("ReviewContent")) {
	            			currentTopicReview.setReviewContent(parser.nextText());
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReviewTime")) {
	            			currentTopicReview.setTopicReviewTime(parser.nextText());
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReply")) {
	            			// The TopicReply element holds the reply list and each TopicReplyList
	            			// element is one reply. The list is therefore created here and filled
	            			// at each TopicReplyList end tag.
	            			currentTopicReview.topicReplies = new ArrayList();
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReplyList")) {
	            			currentTopicReply = new TopicReply();
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReplyId")) {
	            			currentTopicReply.setTopicReplyId(Integer.parseInt(parser.nextText()));
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReviewReplyId")) {
	            			currentTopicReply.setTopicReviewReplyId(Integer.parseInt(parser.nextText()));
	            		}
	            		else if (tagName.equalsIgnoreCase("ReplyContent")) {
	            			currentTopicReply.setReplyContent(parser.nextText());
	            		}
	            		else if (tagName.equalsIgnoreCase("ReplyName")) {
	            			currentTopicReply.setReplyName(parser.nextText());
	            		}
	            		else if (tagName.equalsIgnoreCase("ShowTime")) {
	            			currentTopicReply.setShowTime(parser.nextText());
	            		}
	            		break;
	            	case XmlPullParser.END_TAG:
	            		tagName = parser.getName();
	            		if (tagName.equalsIgnoreCase("TopicReplyList")) {
	            			// Appends the finished reply to the list the review created at
	            			// TopicReply, then clears the reply so its child tags are not reused.
	            			currentTopicReview.getTopicReplies().add(currentTopicReply);
	            			currentTopicReply = null;
	            		}
	            		else if (tagName.equalsIgnoreCase("TopicReview")) {
	            			result.add(currentTopicReview);
	            			currentTopicReview = null;
	            		}
	            		else if (tagName.equalsIgnoreCase("Topic")) {
	            			bs.close();
	            			// Returning at the closing Topic tag means nothing after it in the
	            			// document is read.
	            			return result;
	            		}
	            		break;
	            }
            	eventType = parser.next();
            }
            bs.close();
		} 
		catch(XmlPullParserException e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xmlString);
		}
		catch(UnsupportedEncodingException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch(NumberFormatException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch (IOException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch (Exception e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xmlString);
		}
		// Every caught exception leads here. The caller gets the reviews completed so far, or null
		// if no Topic tag had been read yet.
		return result;
	}
	
	/**
	 * 解析Topic节点上的评论数量
	 */
	public static int parseReviewCount(String xmlString) {
		// Zero is the answer for empty input, an error reply, a Topic tag without attributes, or a
		// parse failure.
		int result = 0;
		if (StringUtils.isEmpty(xmlString)) return result;
		ResponseResult r = ResponseResult.parse(xmlString);
		if (r != null) {
			CommonUtil.logWarning("Insurance", "TopicReview:parseReviewCountXml:" + r.toString());
			return result;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            ByteArrayInputStream bs = new ByteArrayInputStream(xmlString.getBytes(GlobalConfig.charset));
            parser.setInput(bs, GlobalConfig.charset);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	switch(eventType) {
	            	case XmlPullParser.START_TAG:
	            		String tagName = parser.getName();
	            		if (tagName.equalsIgnoreCase("Topic")) {
	            			if (parser.getAttributeCount() > 0) {
	            				// Only the first attribute is read, whatever its name, so <Topic
	            				// count="12"> gives 12. parseTopics reads this same attribute as
	            				// the topic id.
	            				result = Integer.parseInt(parser.getAttributeValue(0));
	            			}
	            			// Stops at the first Topic start tag, so the rest of the document is
	            			// never parsed.
	            			bs.close();
	            			return result;
	            		}
	            		break;
	            }
            	eventType = parser.next();
            }
            bs.close();
		} 
		catch(XmlPullParserException e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xmlString);
		}
		catch(UnsupportedEncodingException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch(NumberFormatException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch (IOException e) {
			CommonUtil.logException("Insurance", e);
		}
		catch (Exception e) {
			CommonUtil.logException("Insurance", e);
			CommonUtil.logWarning("Insurance", xmlString);
		}
		return result;
	}
	
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}
	
	public int getTopicReviewId() {
		return topicReviewId;
	}

	public void setTopicReviewTime(String topicReviewTime) {
		this.topicReviewTime = topicReviewTime;
	}


	public void setTopicReviewId(int topicReviewId) {
		this.topicReviewId = topicReviewId;
	}



	public String getReviewContent() {
		return reviewContent;
	}


	public void setSortId(int sortId) {
		this.sortId = sortId;
	}


	public String getTopicReviewTime() {
		return topicReviewTime;
	}


	public List getTopicReplies() {
		return topicReplies;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(2000);
		sb.append("TopicReview [TopicReviewId=" + topicReviewId + 
				", SortId=" + sortId + 
				", ReviewContent=" + reviewContent +
				", TopicReviewTime=" + topicReviewTime + 
				",");
		// Replies are appended only when the list exists and is non-empty.
		if (topicReplies != null && topicReplies.size() > 0) {
			sb.append(" topicReplies=[");
			int i = 0;
			for (TopicReply r : (List<TopicReply>)topicReplies) {
				sb.append("{TopicReplyId:" + r.getTopicReplyId() + 
						", TopicReviewReplyId=" + r.getTopicReviewReplyId() + 
						", ReplyContent=" + r.getReplyContent() + 
						", ReplyName=" + r.getReplyName() + 
						", ShowTime=" + r.getShowTime() + "}");
				// A comma goes after every reply except the last: with three replies, commas
				// follow indices 0 and 1.
				if (i != topicReplies.size() - 1) sb.append(",");
				i ++;
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
