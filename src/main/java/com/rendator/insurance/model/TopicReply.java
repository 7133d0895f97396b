/*
 * Holds one reply to a topic review as five plain fields with getters and setters, without parsing
 * or checks of its own; ids default to 0 and text fields to null until set.
 */
package com.rendator.insurance.model;

/**
 * 话题点评回复实体类
 */
public class TopicReply {

    private int topicReplyId;
    private int topicReviewReplyId;
    private String replyContent;
    private String replyName;
    private String showTime;

    public int getTopicReplyId() {
        return topicReplyId;
    }

    public void setTopicReplyId(int topicReplyId) {
        this.topicReplyId = topicReplyId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getTopicReviewReplyId() {
        return topicReviewReplyId;
    }

    public void setTopicReviewReplyId(int topicReviewReplyId) {
        this.topicReviewReplyId = topicReviewReplyId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getShowTime() {
        return showTime;
    }

    @Override
    public String toString() {
        // Labels use capitalized names, so a reply with only id 3 set prints as TopicReply
        // [TopicReplyId=3, TopicReviewReplyId=0, ReplyContent=null, ReplyName=null,
        // ShowTime=null].
        return "TopicReply [TopicReplyId=" + topicReplyId
                + ", TopicReviewReplyId=" + topicReviewReplyId
                + ", ReplyContent=" + replyContent + ", ReplyName=" + replyName
                + ", ShowTime=" + showTime + "]";
    }
}
