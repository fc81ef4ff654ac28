/*
 * Dialog that shows previously logged-in users and returns the one tapped. setupUI shows a no-user
 * message when the list is empty; otherwise it fills the adapter and listens for clicks. A click
 * makes that user mData and confirms at once, so buildData has nothing to add.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.HistoryLoginInfoAdapter;
import com.lorrirex.servicetransparent.beans.UserBean;

import java.util.ArrayList;

/**
 * 历史登录用户窗体
 * 
 */
public class LoginHistoryDialog extends AbstractDialog<UserBean> implements AdapterView.OnItemClickListener {
	private ListView mHistoryLoginListView;
	private HistoryLoginInfoAdapter mAdapter;
	private ArrayList<UserBean> mHistoryUsers;
	private TextView mNoUserTextView;

	public LoginHistoryDialog(Context context, ICustomDialog<UserBean> customDialogProcessor,
			ArrayList<UserBean> historyUsers) {
		super(context, customDialogProcessor);
		// The list reference is stored as given and read only when setupUI runs in onCreate, so
		// changes to it before that point are shown.
		mHistoryUsers = historyUsers;
	}

	public LoginHistoryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			ICustomDialog<UserBean> customDialogProcessor, ArrayList<UserBean> historyUsers) {
		super(context, cancelable, cancelListener, customDialogProcessor);
		mHistoryUsers = historyUsers;
	}

	public LoginHistoryDialog(Context context, int theme, ICustomDialog<UserBean> customDialogProcessor,
			ArrayList<UserBean> historyUsers) {
		super(context, theme, customDialogProcessor);
		mHistoryUsers = historyUsers;
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.login_history_dialog);

		mHistoryLoginListView = (ListView) findViewById(R.id.historyLoginList);
		mNoUserTextView = (TextView) findViewById(R.id.noUser);
	}

	@Override
	protected void setupUI() {
		// mHistoryUsers must be non-null. With an empty list, no adapter or click listener is set
		// up.
		if (mHistoryUsers.size() == 0) {
			mHistoryLoginListView.setVisibility(View.GONE);
			mNoUserTextView.setVisibility(View.VISIBLE);
		} else {
			mHistoryLoginListView.setVisibility(View.VISIBLE);
			mNoUserTextView.setVisibility(View.GONE);
			mAdapter = new HistoryLoginInfoAdapter(getContext());
			mHistoryLoginListView.setAdapter(mAdapter);
			mAdapter.refreshData(mHistoryUsers);
			mAdapter.notifyDataSetChanged();
			mHistoryLoginListView.setOnItemClickListener(this);
		}

	}

	@Override
	protected void buildData() {
		// nothing to do , return to parent process
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes the adapter's data, which is the list passed to refreshData in
		// setupUI.
		mData = (UserBean) mAdapter.getItem(position);
		confirmDialog();
	}
}
