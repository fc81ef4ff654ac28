/*
 * Shows each remembered user as name[group]. The TextView is cached in the root view's tag when
 * the row is inflated, and each bind stores the current UserBean in that TextView's own tag.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.UserBean;

public class HistoryLoginInfoAdapter extends AbstractServiceItemsAdapter<UserBean> {

	public HistoryLoginInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = mInflater
					.inflate(R.layout.login_history_dialog_listview, null);
			TextView textView = (TextView) contentView.findViewById(R.id.loginUserName);
			contentView.setTag(textView);
		}
		UserBean bean = (UserBean) getItem(position);
		TextView tv = (TextView) contentView.getTag();
		tv.setTag(bean);
		// The values are joined directly, so a null group name shows as "null" inside the
		// brackets.
		tv.setText(bean.getUserName() + "[" + bean.getGroupName() + "]");
		return contentView;
	}

}
