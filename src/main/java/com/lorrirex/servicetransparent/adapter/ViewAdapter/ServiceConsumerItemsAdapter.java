/*
 * Shows an editable checklist. Each row displays a check item's name, initial, alarm and limit
 * values, plus an EditText whose typed text a Watcher writes back into the bean found in the
 * EditText's tag. getAllInputData and hasUnenter then scan every bean in the adapter: the first
 * returns the beans that have a value, and the second reports whether any bean still lacks one. A
 * value counts as missing when it is null, empty or the literal "无".
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;

import java.util.ArrayList;

/**
 * 服务项目大项检查项列表适配器
 */
public class ServiceConsumerItemsAdapter extends AbstractServiceItemsAdapter<ConsumerItemBean> {


	public ServiceConsumerItemsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A fresh view each time, so a recycled EditText never writes its text into another bean
		contentView = mInflater
				.inflate(R.layout.service_consumer_item_listview_item, null);
		
		UIHolder uiHolder = new UIHolder();
		uiHolder.initValueTextView = (TextView) contentView
				.findViewById(R.id.initValue);
		uiHolder.alarmValueTextView = (TextView) contentView
				.findViewById(R.id.alarmValue);
		uiHolder.limitValueTextView = (TextView) contentView
				.findViewById(R.id.limitValue);
		uiHolder.checkItemTextView = (TextView) contentView
				.findViewById(R.id.checkItemTextView);
		uiHolder.resultEditText = (EditText) contentView
				.findViewById(R.id.resultValueInput);
		// The listener is added before buildUI, so the watcher also sees the text set there; it
		// writes nothing at that point because the tag is not yet set.
		uiHolder.resultEditText.addTextChangedListener(new Watcher(uiHolder.resultEditText));
		contentView.setTag(uiHolder);
		ConsumerItemBean bean = (ConsumerItemBean) getItem(position);
		UIHolder holder = (UIHolder) contentView.getTag();
		holder.bean = bean;
		holder.buildUI();
		return contentView;
	}
	private static class Watcher implements TextWatcher {
		private EditText mEditText;
		Watcher (EditText editText) {
			mEditText = editText;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == null)
				return;
			// The bean is read from the tag on each edit, so typing always updates the bean that
			// buildUI last bound to this EditText.
			ConsumerItemBean consumerItemBean = (ConsumerItemBean) mEditText.getTag();
			if (consumerItemBean == null)
				return;
			consumerItemBean.setCheckValue(s.toString());
		}
		
	}
	public ArrayList<ConsumerItemBean> getAllInputData() {
		ArrayList<ConsumerItemBean> consumerItemList = getAllData();
		ArrayList<ConsumerItemBean> resultList = new ArrayList<ConsumerItemBean>();
		for (ConsumerItemBean bean : consumerItemList) {
			// Null is tested first, so equals and length never run on null. A value made only of
			// spaces is kept here, while hasUnenter trims it and counts it as missing.
			if (bean.getCheckValue() == null || 
					bean.getCheckValue().equals("无") || bean.getCheckValue().length() == 0)
				continue;
			resultList.add(bean);
		}
		return resultList;
	}
	public boolean hasUnenter() {
		for (ConsumerItemBean item : getAllData()) {
			String value = item.getCheckValue();
			// Stops at the first missing value: with "12", " ", "3" it returns true on the second
			// bean.
			if(value == null || value.trim().length() == 0 || value.equals("无"))
				return true;
		}
		return false;
	}
	private static class UIHolder {
		TextView initValueTextView;
		TextView alarmValueTextView;
		TextView limitValueTextView;
		TextView checkItemTextView;
		EditText resultEditText;
		ConsumerItemBean bean;
		private void buildUI() {
			checkItemTextView.setText(bean.getCheckItem());
			initValueTextView.setText(bean.getInitValue());
			alarmValueTextView.setText(bean.getAlarmLevel());
			limitValueTextView.setText(bean.getLimitLevel());
			// setText runs before setTag, so the watcher finds no bean and does not write the text
			// back; otherwise a null check value would become an empty string.
			resultEditText.setText(bean.getCheckValue());
			resultEditText.setTag(bean);
		}
	}
}
