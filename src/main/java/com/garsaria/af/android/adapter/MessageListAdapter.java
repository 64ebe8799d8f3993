/*
 * Binds message-centre rows to message_list_item views and reuses each view's widgets through a
 * ViewHolder kept in the view tag. Each row is a Map with title, introduction, date and status
 * keys. A row counts as read only when status is the string "1"; any other value, including a
 * missing key, shows as unread.
 */
package com.garsaria.af.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsaria.af.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 消息中心列表：标题、摘要、日期、已读状态（status为"1"已读）
 */
public class MessageListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mData;

	public MessageListAdapter(Context context, List<Map<String, Object>> data, PullToRefreshListView listView) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.itemTitle);
			holder.text = (TextView) convertView.findViewById(R.id.itemText);
			holder.date = (TextView) convertView.findViewById(R.id.itemDate);
			holder.state = (TextView) convertView.findViewById(R.id.itemLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = mData.get(position);
		// String.valueOf turns a missing key into the text "null" rather than an empty field.
		holder.title.setText(String.valueOf(map.get("title")));
		holder.text.setText(String.valueOf(map.get("introduction")));
		holder.date.setText(String.valueOf(map.get("date")));
		// Calling equals on the literal cannot throw, so a null or non-string status also means
		// unread. Read rows get a grey title and label. Unread rows get a red label and a black
		// title.
		boolean read = "1".equals(map.get("status"));
		holder.state.setText(read ? "已读" : "未读");
		holder.state.setTextColor(read ? Color.GRAY : Color.RED);
		holder.title.setTextColor(read ? Color.GRAY : Color.BLACK);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView text;
		TextView date;
		TextView state;
	}
}
