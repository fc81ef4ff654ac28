/*
 * Dialog for entering a checked value against one consumable item picked from a list. buildUI
 * binds the detail fields and the list with its adapter. setupUI fills the adapter with four
 * ConsumerItemBean entries and keeps confirm disabled. Picking a row copies its item name and its
 * initial, alarm and limit values into the text fields, makes that bean mData, and enables
 * confirm. On confirm, buildData writes the typed value onto that bean with setCheckValue before
 * the callback receives it.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceConsumerItemDialogAdapter;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;

import java.util.ArrayList;

/**
 * 易耗品登录窗体
 * 
 */
public class ConsumerItemEnterDialog extends AbstractDialog<ConsumerItemBean> implements AdapterView.OnItemClickListener {
	/* 初始值 */
	private TextView mInitValueTextView;
	/* 警报值 */
	private TextView mAlarmValueTextView;
	/* 阀值 */
	private TextView mLimitValueTextView;
	/* 当前值 */
	private EditText mResultValueInput;
	/* 易耗品列表 */
	private ListView mItemListView;
	/* 易耗品列表Adapter */
	private ServiceConsumerItemDialogAdapter mAdapter;
	/* 项目 */
	private TextView mItemTextView;

	public ConsumerItemEnterDialog(Context context, ICustomDialog<ConsumerItemBean> customDialogProcessor) {
		super(context, customDialogProcessor);
	}

	public ConsumerItemEnterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			ICustomDialog<ConsumerItemBean> customDialogProcessor) {
		super(context, cancelable, cancelListener, customDialogProcessor);
	}

	public ConsumerItemEnterDialog(Context context, int theme, ICustomDialog<ConsumerItemBean> customDialogProcessor) {
		super(context, theme, customDialogProcessor);
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.service_consumer_item_dialog);

		mInitValueTextView = (TextView) findViewById(R.id.initValue);
		mAlarmValueTextView = (TextView) findViewById(R.id.alarmValue);
		mLimitValueTextView = (TextView) findViewById(R.id.limitValue);
		mItemTextView = (TextView) findViewById(R.id.ItemText);
		mResultValueInput = (EditText) findViewById(R.id.resultValueInput);
		mItemListView = (ListView) findViewById(R.id.itemListView);
		mItemTextView = (TextView) findViewById(R.id.itemTextView);
		// The adapter is attached here, before setupUI gives it any data.
		mAdapter = new ServiceConsumerItemDialogAdapter(getContext());
		mItemListView.setAdapter(mAdapter);
	}

	@Override
	protected void setupUI() {
		// set Listener
		mItemListView.setOnItemClickListener(this);
		// Confirm waits for an item to be picked.
		confirmButton.setEnabled(false);
		// test code
		ArrayList<ConsumerItemBean> data = new ArrayList<ConsumerItemBean>();

		// Each bean carries an index, an initial value, alarm and limit levels as strings, and an
		// item label. The four beans differ by a step of one in each numeric field.
		ConsumerItemBean bean1 = new ConsumerItemBean();
		bean1.setIndex(1);
		bean1.setInitValue("100");
		bean1.setAlarmLevel("200");
		bean1.setLimitLevel("300");
		bean1.setCheckItem("项目1");
		data.add(bean1);

		ConsumerItemBean bean2 = new ConsumerItemBean();
		bean2.setIndex(2);
		bean2.setInitValue("101");
		bean2.setAlarmLevel("201");
		bean2.setLimitLevel("301");
		bean2.setCheckItem("项目2");
		data.add(bean2);

		ConsumerItemBean bean3 = new ConsumerItemBean();
		bean3.setIndex(3);
		bean3.setInitValue("102");
		bean3.setAlarmLevel("202");
		bean3.setLimitLevel("302");
		bean3.setCheckItem("项目3");
		data.add(bean3);

		ConsumerItemBean bean4 = new ConsumerItemBean();
		bean4.setIndex(4);
		bean4.setInitValue("103");
		bean4.setAlarmLevel("203");
		bean4.setLimitLevel("303");
		bean4.setCheckItem("项目4");
		data.add(bean4);

		// 刷新数据
		mAdapter.refreshData(data);
	}

	@Override
	protected void buildData() {
		// mData is non-null here when confirm comes from the button, because the button is enabled
		// only after onItemClick sets it. A null Editable is stored as an empty string.
		mData.setCheckValue(mResultValueInput.getText() == null ? "" : mResultValueInput.getText().toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's bean itself becomes mData, so the check value set in buildData lands on the
		// object the list returned for that row. Picking another row before confirming replaces
		// it.
		ConsumerItemBean bean = (ConsumerItemBean) parent.getItemAtPosition(position);
		mItemTextView.setText(bean.getCheckItem());
		mInitValueTextView.setText(bean.getInitValue());
		mAlarmValueTextView.setText(bean.getAlarmLevel());
		mLimitValueTextView.setText(bean.getLimitLevel());
		mData = bean;
		confirmButton.setEnabled(true);
	}
}
