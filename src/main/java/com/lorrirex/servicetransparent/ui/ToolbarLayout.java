package com.lorrirex.servicetransparent.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.WorkstationItemAdatper;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.WorkStationInfoBean;

/**
 * <p>
 * Description: toolbar布局
 */
public class ToolbarLayout extends LinearLayout {

	private TextView mItemNoTextView, mVinTextView, mHandinDateTextView, mServiceNameTextView;
	private Spinner mShiftNoSpinner;
	private TextView mIsWaitTextView, mIsWashTextView;
	private TextView mHistoryVin;
	private LinearLayout mDisplayLayout;
	private LinearLayout mShiftNoLayout;
	private LinearLayout mToolbarButtonLayout;
	private LinearLayout mOtherDisplayLayout;

	public ToolbarLayout(Context context) {
		super(context);
		setupUi(context);
	}

	@SuppressLint("NewApi")
	public ToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupUi(context);
	}

	public ToolbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupUi(context);
	}

	/**
	 * <p>
	 * Description: 初始化ui
	 * <p>
	 * @param context
	 * Method Name: setupUi
	 */
	private void setupUi(Context context) {
		// Inflates with attachToRoot true, so the layout's views become children of this toolbar
		// and the findViewById calls below search them.
		setBackgroundResource(R.drawable.toolbar_back);
		LayoutInflater.from(context).inflate(R.layout.service_toobar_layout, this,
				true);
		mDisplayLayout = (LinearLayout) findViewById(R.id.displayToolbarLayout);
		mToolbarButtonLayout = (LinearLayout) findViewById(R.id.toolbarButtonLayout);
		mOtherDisplayLayout = (LinearLayout) findViewById(R.id.otherdisplayToolbarLayout);

		mItemNoTextView = (TextView) findViewById(R.id.itemNo);
		mVinTextView = (TextView) findViewById(R.id.vin);
		mShiftNoSpinner = (Spinner) findViewById(R.id.shiftNo);
		mHandinDateTextView = (TextView) findViewById(R.id.handinTime);
		mServiceNameTextView = (TextView) findViewById(R.id.serviceName);
		mIsWaitTextView = (TextView) findViewById(R.id.isWait);
		// This one view holds both lines, "在店等待" then "是否洗车", defaulting to 是. setIsWait and
		// setIsWash rewrite it by exact string replacement, so this text must stay in this form.
		mIsWaitTextView.setText("在店等待：是\n是否洗车：是");
		mIsWashTextView = (TextView) findViewById(R.id.isWash);
		mHistoryVin = (TextView) findViewById(R.id.historyVin);
	}

	/**
	 * <p>
	 * Description: 显示只有按钮
	 * <p>
	 * @param field
	 * Method Name: justButtonLayout
	 */
	public void justButtonLayout(String field) {
		// Shows only the history text and the button area, hiding both information layouts.
		mHistoryVin.setVisibility(VISIBLE);
		mDisplayLayout.setVisibility(GONE);
		mOtherDisplayLayout.setVisibility(GONE);
		mHistoryVin.setText(field);
	}

	/**
	 * <p>
	 * Description: 添加按钮到按钮布局
	 * <p>
	 * @param button
	 * Method Name: addButton
	 */
	public void addButton(Button button) {
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tsize_l));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mToolbarButtonLayout.addView(button, params);
	}

	/**
	 * <p>
	 * Description: 隐藏班组选择
	 * <p>
	 * Method Name: requestShiftNoInvisible
	 */
	public void requestShiftNoInvisible() {
		// INVISIBLE keeps the spinner's space in the layout, unlike GONE.
		mShiftNoSpinner.setVisibility(View.INVISIBLE);
	}

	/**
	 * <p>
	 * Description: 设置itemno
	 * <p>
	 * @param field
	 * Method Name: setItemNo
	 */
	public void setItemNo(String field) {
		mItemNoTextView.setText("估价单号\n" + field);
	}

	/**
	 * <p>
	 * Description: 设置vin号
	 * <p>
	 * @param Field
	 * Method Name: setVin
	 */
	public void setVin(String Field) {
		mVinTextView.setText("车牌号\n" + Field);
	}

	/**
	 * <p>
	 * Description: 设置班组
	 * <p>
	 * @param shiftNoTextValue
	 * Method Name: setShiftNo
	 */
	public void setShiftNo(WorkstationItemAdatper workstationItemAdatper, String shiftNoTextValue) {
		mShiftNoSpinner.setAdapter(workstationItemAdatper);
		workstationItemAdatper.notifyDataSetChanged();
		// Selects the adapter position matching the given value. The adapter is attached first so
		// the selection refers to its items.
		int pos = workstationItemAdatper.getPosition(shiftNoTextValue);
		mShiftNoSpinner.setSelection(pos);
	}

	/**
	 * <p>
	 * Description: 设置预计交车时间，去掉末尾3个字符
	 * <p>
	 * @param Field
	 * Method Name: setHandinTime
	 */
	public void setHandinTime(String Field) {
		// Drops the last three characters, so "10:15:30" shows as "10:15". The field must be
		// non-null and at least 3 characters long.
		String rest = Field.substring(0, Field.length() - 3);
		mHandinDateTextView.setText("预计交车时间\n" + rest);
	}

	/**
	 * <p>
	 * Description: 设置服务顾问
	 * <p>
	 * @param Field
	 * Method Name: setServiceName
	 */
	public void setServiceName(String Field) {
		mServiceNameTextView.setText("服务顾问\n" + Field);
	}

	/**
	 * <p>
	 * Description: 设置是否洗车
	 * <p>
	 * @param data
	 * Method Name: setIsWash
	 */
	public void setIsWash(int data) {

		// Rewrites only the second line ("是否洗车") by replacing its trailing "车：是" or "车：否". A data
		// value of 1 gives 是 and anything else gives 否.
		String text = mIsWaitTextView.getText().toString();
		if (text.endsWith("是")) {
			mIsWaitTextView.setText(text.replace("车：是", data == 1 ? "车：是" : "车：否"));
		} else {
			mIsWaitTextView.setText(text.replace("车：否", data == 1 ? "车：是" : "车：否"));
		}
	}

	/**
	 * <p>
	 * Description: 设置是否等待
	 * <p>
	 * @param data
	 * Method Name: setIsWait
	 */
	public void setIsWait(int data) {
		// Rewrites only the first line ("在店等待"). A data value of 1 gives 是 and anything else gives
		// 否.
		String text = mIsWaitTextView.getText().toString();
		if (text.startsWith("在店等待：是")) {
			mIsWaitTextView.setText(text.replace("在店等待：是", data == 1 ? "在店等待：是" : "在店等待：否"));
		} else {
			mIsWaitTextView.setText(text.replace("在店等待：否", data == 1 ? "在店等待：是" : "在店等待：否"));
		}
	}

	/**
	 * <p>
	 * Description: 行驶里程
	 * <p>
	 * @param field
	 * Method Name: setJourney
	 */
	public void setJourney(String field) {
		mIsWashTextView.setText("行驶里程\n" + field);
	}

	public void setInfoByIntent(Activity activity) {
		// Reads the bean stored under the bean class's full name as the extra key. If it is
		// missing, the fields stay unchanged.
		ServiceItemInfoBean infoBean = activity.getIntent().getParcelableExtra(
				ServiceItemInfoBean.class.getName());
		if (infoBean != null) {
			setItemNo(infoBean.getRepairOrderCode());
			setVin(infoBean.getVin());
			// 班组布局未初始化时跳过
			if (mShiftNoLayout != null) {
				mShiftNoLayout.getVisibility();
			}
		}
	}

	public String getCurrentWorkStationId() {
		// Needs a selected item of type WorkStationInfoBean. With nothing selected it answers null.
		WorkStationInfoBean bean = (WorkStationInfoBean) mShiftNoSpinner.getSelectedItem();
		return bean == null ? null : bean.getWorkStationId();
	}

	// 进入历史，隐藏多余的显示和部分其他显示的字面值改变
	public void forHistory() {
		mOtherDisplayLayout.setVisibility(View.GONE);
		mIsWaitTextView.setVisibility(View.GONE);
		mHandinDateTextView.setVisibility(View.VISIBLE);
		// Copies the mileage text, so setJourney must run before forHistory for the mileage to
		// appear here.
		mHandinDateTextView.setText(mIsWashTextView.getText());
		// INVISIBLE keeps the slot, so the neighbouring views do not shift.
		mServiceNameTextView.setVisibility(View.INVISIBLE);
	}

}
