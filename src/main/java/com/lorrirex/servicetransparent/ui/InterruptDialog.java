/*
 * Dialog for recording a repair interruption: the user picks an interruption type and a reason
 * from two radio groups. Confirming builds a new InterruptInfoBean from the checked buttons.
 * setupUI sets the title, preselects inShift and waitPart, and sizes the window to 60% of the
 * screen's width and height. The back key is ignored, so only the two buttons close the dialog. A
 * list of breakdown beans and a flag can be stored and read back by the caller; the dialog itself
 * does not use them.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;

import java.util.List;

/**
 * 中断登录窗体
 */
public class InterruptDialog extends AbstractDialog<InterruptInfoBean> {
	private RadioButton inShiftRadioButton;
	private RadioButton outShiftRadioButton;
	private RadioButton waitPartRadioButton;
	private RadioButton waitPendingRadioButton;
	private RadioButton waitPauseRadioButton;
	private RadioGroup typeRadioGroup;
	private RadioGroup reasonRadioGroup;
	private List<ServiceItemBreakdownInfoBean> mBreakdownInfoBeans;
	private boolean allOrOne;

	public InterruptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			ICustomDialog<InterruptInfoBean> customDialogProcessor) {
		super(context, cancelable, cancelListener, customDialogProcessor);
	}

	public InterruptDialog(Context context, ICustomDialog<InterruptInfoBean> customDialogProcessor) {
		super(context, customDialogProcessor);
	}

	public void setAllInterruptBreakdownInfoBean(List<ServiceItemBreakdownInfoBean> beans, boolean allOrOne) {
		this.mBreakdownInfoBeans = beans;
		this.allOrOne = allOrOne;
	}

	public List<ServiceItemBreakdownInfoBean> getAllInterruptBreakdownInfoBean() {
		return mBreakdownInfoBeans;
	}

	public boolean getAllOrOne() {
		return allOrOne;
	}

	public InterruptDialog(Context context, int theme, ICustomDialog<InterruptInfoBean> customDialogProcessor) {
		super(context, theme, customDialogProcessor);
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.service_interrupt_dialog);
		// 中断种类
		typeRadioGroup = (RadioGroup) findViewById(R.id.typeGroup);
		// 原因
		reasonRadioGroup = (RadioGroup) findViewById(R.id.reasonGroup);
		// 下班
		inShiftRadioButton = (RadioButton) findViewById(R.id.inShift);
		// 加班
		outShiftRadioButton = (RadioButton) findViewById(R.id.outShift);
		// 配件中
		waitPartRadioButton = (RadioButton) findViewById(R.id.waitPart);
		// 待定中
		waitPendingRadioButton = (RadioButton) findViewById(R.id.waitPending);
		// 保险暂停
		waitPauseRadioButton = (RadioButton) findViewById(R.id.waitPause);
	}

	@Override
	protected void setupUI() {
		setTitleText("维修中断");
		typeRadioGroup.check(R.id.inShift);
		reasonRadioGroup.check(R.id.waitPart);
		// Applied because the base sizes the window after setupUI returns.
		setWindowSizeFactor(0.6f, 0.6f);
	}

	@Override
	protected void buildData() {
		mData = new InterruptInfoBean();
		// 登录类型,0=自动下班,1=手动加班
		mData.setBreakType(typeRadioGroup.getCheckedRadioButtonId() == R.id.inShift ? 0 : 1);
		// Reason codes: waitPart gives 4, waitPending 5 and waitPause 6. With no matching check,
		// the reason code is left unset.
		switch (reasonRadioGroup.getCheckedRadioButtonId()) {
		case R.id.waitPart:
			mData.setBreakReasonCode(4);
			break;

		case R.id.waitPending:
			mData.setBreakReasonCode(5);
			break;

		case R.id.waitPause:
			mData.setBreakReasonCode(6);
			break;
		}
	}

	@Override
	public void onBackPressed() {
	}
}
