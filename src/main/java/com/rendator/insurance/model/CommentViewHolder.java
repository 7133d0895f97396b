/*
 * Holds the time, content and reply-container views of one comment row; CommentAdapter.getView
 * fills them through the setters right after inflation, then reads them back to set text and add
 * reply views.
 */
package com.rendator.insurance.model;

import android.widget.LinearLayout;
import android.widget.TextView;

class CommentViewHolder {
	final CommentAdapter adapter;
	private TextView timeView;
	private TextView contentView;
	private LinearLayout replyContainer;
	
	CommentViewHolder(CommentAdapter adapter){
		this.adapter = adapter;
	}

	public TextView getContentView() {
		return contentView;
	}

	public void setReplyContainer(LinearLayout replyContainer) {
		this.replyContainer = replyContainer;
	}

	public void setContentView(TextView contentView) {
		this.contentView = contentView;
	}

	public LinearLayout getReplyContainer() {
		return replyContainer;
	}

	public void setTimeView(TextView timeView) {
		this.timeView = timeView;
	}

	public TextView getTimeView() {
		return timeView;
	}
}
