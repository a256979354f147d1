/*
 * Backs a message list whose rows show title, content and creation time. The entity list is either
 * the caller's own list or a new empty one. Callers change it with addList or Clear and then call
 * notifyDataSetChanged themselves. getView reuses rows through a ViewHolder stored as the view
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.gq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gq.shop.R;
import com.gq.shop.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器：每行显示标题、内容和时间。
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	private List<MessageEntity> entitys;

	/**
	 * A null list becomes an empty one. The last argument names the calling screen and is not
	 * used for display.
	 */
	public MessageAdapter(Context context, List<MessageEntity> news, String from) {
		super();
		this.context = context;
		if (news == null) {
			this.entitys = new ArrayList<MessageEntity>();
		} else {
			// The caller's list is kept, not copied, so addList and Clear also change the list the
			// caller passed in.
			this.entitys = news;
		}
	}

	/**
	 * Appends in the given order. Nothing redraws until the caller calls notifyDataSetChanged.
	 */
	public void addList(List<MessageEntity> entitys) {
		this.entitys.addAll(entitys);
	}

	public List<MessageEntity> getList() {
		return this.entitys;
	}

	public void Clear() {
		this.entitys.clear();
	}

	@Override
	public int getCount() {
		return this.entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever rows are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageEntity entity = this.entitys.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.context, R.layout.item_message, null);
			holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
			holder.lblContent = (TextView) convertView.findViewById(R.id.lblContent);
			holder.lblTime = (TextView) convertView.findViewById(R.id.lblTime);
			// Storing the holder as the tag is what lets the else branch below skip the lookups on
			// a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lblTitle.setText(entity.getTitle());
		holder.lblContent.setText(entity.getContent());
		holder.lblTime.setText(entity.getCreateDate());
		return convertView;
	}

	static class ViewHolder {
		TextView lblTitle, lblContent, lblTime;
	}
}
