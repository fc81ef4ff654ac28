/*
 * Dialog that asks for a typed reason for a return and hands it back as a NavigateReasonInfoBean
 * through the AbstractDialog hooks. buildUI sets the layout and finds the reason box. setupUI then
 * disables the inherited confirmButton and registers this class as the box's TextWatcher.
 * buildData copies the text into a fresh mData. Both text callbacks keep confirm enabled only
 * while the box is non-empty. The back key does nothing.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;

import java.util.List;

/**
 * <p>
 * Description: 退回的自定义dialog
 */
public class NagtiveDialog extends AbstractDialog<NavigateReasonInfoBean> implements TextWatcher {

	/**
	 * Set only in buildUI. setupUI and buildData both dereference it, so buildUI has to run before
	 * either of them.
	 */
	private EditText reasonEditText = null;
	private RadioGroup reasonRadioGroup = null;
	private List<NavigateReasonInfoBean> mReasons = null;
	public int REJECT_TYPE;
	/**
	 * Written by setAllNavigateBreakdownInfoBean and returned by getAllInterruptBreakdownInfoBean.
	 * Despite the different names, both use this same list reference.
	 */
	private List<ServiceItemBreakdownInfoBean> mBreakdownInfoBeans = null;
	public List<ServiceItemBreakdownInfoBean> allBean;
	public ServiceItemBreakdownInfoBean oneBean;

	public NagtiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			ICustomDialog<NavigateReasonInfoBean> customDialogProcessor, List<NavigateReasonInfoBean> reasons) {
		super(context, cancelable, cancelListener, customDialogProcessor);
		this.mReasons = reasons;

	}

	public NagtiveDialog(Context context, ICustomDialog<NavigateReasonInfoBean> customDialogProcessor,
			List<NavigateReasonInfoBean> reasons) {
		super(context, customDialogProcessor);
		this.mReasons = reasons;
	}

	public NagtiveDialog(Context context, int theme, ICustomDialog<NavigateReasonInfoBean> customDialogProcessor,
			List<NavigateReasonInfoBean> reasons) {
		super(context, theme, customDialogProcessor);
		this.mReasons = reasons;
	}

	public void setAllNavigateBreakdownInfoBean(List<ServiceItemBreakdownInfoBean> beans) {
		this.mBreakdownInfoBeans = beans;

	}

	public List<ServiceItemBreakdownInfoBean> getAllInterruptBreakdownInfoBean() {
		return mBreakdownInfoBeans;
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.service_nagtive_dialog);
		this.reasonEditText = (EditText) findViewById(R.id.reasonEditText);
	}

	@Override
	protected void setupUI() {
		// Confirm starts out disabled. This dialog watches the reason box, so confirm is on only
		// while a reason is typed.
		confirmButton.setEnabled(false);
		reasonEditText.addTextChangedListener(this);
		setTitleText("请输入退回原因");
		setWindowSizeFactor(0.6f, 0.6f);
	}

	@Override
	protected void buildData() {
		// mData is always replaced with a new bean, so a bean returned from an earlier build keeps
		// its old reason.
		mData = null;
		mData = new NavigateReasonInfoBean();
		// A null Editable is stored as the empty string, so the reason is never null.
		if (reasonEditText.getText() == null) {
			mData.setReason("");
		} else {
			mData.setReason(this.reasonEditText.getText().toString());
		}
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// A null or empty Editable disables confirm. Any other text enables it: typing "a" turns
		// confirm on, and deleting back to "" turns it off again.
		if (edit == null) {
			confirmButton.setEnabled(false);
		} else {
			String str = edit.toString();
			if (str.equals(""))
				confirmButton.setEnabled(false);
			else
				confirmButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Sets the same state as afterTextChanged from the new length. Unlike afterTextChanged, it
		// assumes s is non-null.
		if (s.length() == 0) {
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setEnabled(true);
		}
	}

	/**
	 * Empty on purpose and never calls super, so the back key cannot close this dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	private RadioGroup.OnCheckedChangeListener chooseEventHandler = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup rg, int radioButtonId) {
			RadioButton rb = (RadioButton) rg.getChildAt(radioButtonId);
			mData = (NavigateReasonInfoBean) rb.getTag();
			if (rb.getId() == rg.getChildCount() - 1) {
				// 其他原因
				reasonEditText.setEnabled(true);
				reasonEditText.setText("");
			} else {
				reasonEditText.setEnabled(false);
				reasonEditText.setText(mData.getReason());
			}
		}
	};

}
