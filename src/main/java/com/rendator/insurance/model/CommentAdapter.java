/*
 * Adapts a list of TopicReviewParser objects for an Android list view, building one row per review
 * that shows its time, its text and any official replies. getView reads each element through
 * getItem, inflates product_comment_item and fills it through a CommentViewHolder that only
 * carries the three child views for the length of the call. The list is held by reference and cast
 * on access, so every element must be a TopicReviewParser and each reply a TopicReply.
 */
package com.rendator.insurance.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

import java.util.Iterator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	
	private Context context = null;
	/**
	 * Raw list kept as passed, not copied, so changes made by its owner show up on the next
	 * getCount or getView.
	 */
	private List comments = null;
	
	public CommentAdapter(Context context,List comments) {
		this.comments = comments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null list gives id 0; otherwise the review's own id is used, and an element of another
		// type throws ClassCastException.
		return comments == null ? 0 : ((TopicReviewParser)comments.get(position)).getTopicReviewId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicReviewParser topicReviewParser = (TopicReviewParser)getItem(position);
		View view  = null;
		if(topicReviewParser == null){
			return null;
		}else{
			CommonUtil.logWarning("Insurance", topicReviewParser.toString() + ",position:" + position);
			CommentViewHolder holder = new CommentViewHolder(this);
			// A fresh row is inflated on every call and convertView is not reused, so the holder
			// lives only for this call.
			view = LayoutInflater.from(context).inflate(R.layout.product_comment_item, null);
			holder.setContentView((TextView)view.findViewById(R.id.tvComment_content));
			holder.setReplyContainer((LinearLayout) view.findViewById(R.id.llComment_replay));
			holder.setTimeView((TextView) view.findViewById(R.id.tvComment_Time));
			
			holder.getTimeView().setText(topicReviewParser.getTopicReviewTime());
			holder.getContentView().setText(topicReviewParser.getReviewContent());
			
			// The red "官方回复:" label is added once ahead of the replies, and every reply TextView
			// shares the same params object with a 4dp left and 2dp top margin.
			if((topicReviewParser.getTopicReplies() != null &&topicReviewParser.getTopicReplies().size() > 0)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(AppUtil.dp2px(context, 4), AppUtil.dp2px(context, 2), 0, 0);
				TextView label = new TextView(context);
				label.setLayoutParams(params);
				label.setText("官方回复:");
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				label.setTextColor(Color.RED);
				holder.getReplyContainer().addView(label);
				List list = topicReviewParser.getTopicReplies();
				for(Iterator iter = list.iterator();iter.hasNext();){
					TopicReply item = (TopicReply)iter.next();
					TextView content =new TextView(context);
					content.setLayoutParams(params);
					content.setText(item.getReplyContent());
					content.setTextColor(0xff787878);
					content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					content.setLineSpacing(3, 1.2f);
					holder.getReplyContainer().addView(content);
				}
			}
			
			// The row is new, so this only clears children the layout itself placed in the reply
			// container.
			if((topicReviewParser.getTopicReplies() == null ||topicReviewParser.getTopicReplies().size() == 0)){
				holder.getReplyContainer().removeAllViews();
			}
			
			return view;
		}
	}
}
