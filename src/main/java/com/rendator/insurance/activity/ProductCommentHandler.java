/*
 * Applies comment results to ProductActivity: code 0 is a submission, 1 the first page, 2 a
 * pull-to-refresh, 3 a further page and 4 the review count. The progress dialog is dismissed for
 * every code before dispatch. Codes 1 and 2 replace activity.comments and build a new
 * CommentAdapter, while code 3 appends to the existing list and calls notifyDataSetChanged on the
 * adapter made by code 1 or 2. Loading more stays enabled only while a page comes back full.
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rendator.insurance.model.CommentAdapter;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.model.TopicReviewParser;
import com.rendator.insurance.util.CommonUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 产品评论Handler
 * 
 */
class ProductCommentHandler extends Handler {	
	final ProductActivity activity;
	
	ProductCommentHandler(ProductActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.dismissProgressDialog();
		switch (msg.what) {
			case 0: // 提交评论信息后返回
				ResponseResult result = (ResponseResult) msg.obj;
				if (result == null) {
					CommonUtil.showToast(activity, "亲，很抱歉！当前网络不好，麻烦您重新提交。谢谢！");
				} else {
					// "0000" is the only success code, and only then is the editor cleared, so a
					// comment that failed stays as typed and can be sent again.
					if (result.getResultCode().equals("0000")) {
						CommonUtil.showToast(activity, "评论提交成功，审核通过后方会显示！");
						activity.commentEdit.setText("");
					} else {
						CommonUtil.showToast(activity, "亲，很抱歉！当前提交出现一点小问题，麻烦您重新提交。谢谢！");
					}
				}
				break;
			case 1: // 第一次打开评论列表时候，加载评论列表数据成功返回
				activity.comments = (List<TopicReviewParser>) msg.obj;
				if(activity.comments == null || activity.comments.size() <= 0){
					// commentCount is the count shown on the button. A positive count
					// with an empty list is treated as a failed fetch, not as a product with no
					// comments.
					if(activity.commentCount > 0){
						CommonUtil.showToast(activity, "亲，很抱歉！当前网络不好，麻烦您重新刷新。谢谢！");
					}else{
						activity.commentLayout.setVisibility(View.GONE);
						activity.noCommentText.setVisibility(View.VISIBLE);
						activity.commentBgImage.setVisibility(View.GONE);
					}
				} else{
					// The first comment's topic id replaces the count when it is larger; e.g. a
					// count of 5 and a first topicId of 8 makes the button read "用户评论(8)".
					if(activity.comments.get(0).getTopicId() > activity.commentCount){
						activity.commentCount = activity.comments.get(0).getTopicId();
						activity.commentButton.setText("用户评论(" + activity.commentCount + ")");
					}
					
					activity.commentLayout.setVisibility(View.VISIBLE);
					activity.noCommentText.setVisibility(View.GONE);
	
					activity.commentAdapter = new CommentAdapter(activity, activity.comments);
					activity.commentListView.setAdapter(activity.commentAdapter);
					// A full page suggests that more remain: with pageSize 10, ten comments enable
					// loading more, while seven disable it.
					activity.pullListView.setMore(activity.comments.size() >= activity.pageSize);
				}
				break;
			case 2: // 刷新评论列表后返回
				activity.pullListView.onRefreshComplete();
				activity.comments = (List<TopicReviewParser>) msg.obj;
				// Unlike code 1, an empty refresh with no count leaves commentLayout as it was and
				// also turns loading more off.
				if(activity.comments == null || activity.comments.size() <= 0){
					if(activity.commentCount > 0){
						CommonUtil.showToast(activity, "亲，很抱歉！当前网络不好，麻烦您重新刷新。谢谢！");
					}else{
						activity.noCommentText.setVisibility(View.VISIBLE);
						activity.pullListView.setMore(false);
					}
				} else{
					if(activity.comments.get(0).getTopicId() > activity.commentCount){
						activity.commentCount = activity.comments.get(0).getTopicId();
						activity.commentButton.setText("用户评论(" + activity.commentCount + ")");
					}

					activity.commentAdapter = new CommentAdapter(activity, activity.comments);
					activity.commentListView.setAdapter(activity.commentAdapter);
					activity.pullListView.setMore(activity.comments.size() >= activity.pageSize);
				}
				break;
			case 3: // 加载更多数据成功返回
				activity.pullListView.onLoadMoreComplete();
				List<TopicReviewParser> commentList = 
						(List<TopicReviewParser>) msg.obj;
				if( commentList != null && commentList.size() > 0) {
					if(activity.comments == null){
						activity.comments = commentList;
					}else {
						// An item is added only if the list does not already contain it, by
						// TopicReviewParser's equals, so an overlapping page adds no duplicates;
						// the more flag follows this page's size, not the merged total.
						Iterator<TopicReviewParser> iter = commentList.iterator(); 
						while (iter.hasNext()) { 
							TopicReviewParser item =  iter.next(); 
							if(!activity.comments.contains(item)) {
								activity.comments.add(item);
							}
						}
					}
					activity.commentAdapter.notifyDataSetChanged();
					
					activity.pullListView.setMore(commentList.size() >= activity.pageSize);
				} else {
					activity.pullListView.setMore(false);
				}
				
				break;
			case 4: // 用户评论个数返回成功
				// A count of 0 or less leaves the earlier count and button text in place.
				if(msg.arg1 > 0 ){
					activity.commentCount = msg.arg1;
					activity.commentButton.setText("用户评论(" + msg.arg1 + ")");
				}
				break;
			default:
		}
	}
}
