/*
 * Adds a "完成洗车" (finish washing) button to each repair-order row. Tapping it hands the row's bean
 * to IWashOperation.wash. The parent leaves the bean as the view's tag, which this class reads and
 * then replaces with its own UIHolder.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.ui.OperationToolbar;

public class ServiceItemsAdapterCleaner extends ServiceItemsAdapter
		implements View.OnClickListener {

	public static interface IWashOperation {
		public void wash(ServiceItemInfoBean bean);
	}

	protected static class UIHolder {
		protected Button washButton;
		protected ServiceItemInfoBean bean;
	}

	private IWashOperation washOperation;

	public ServiceItemsAdapterCleaner(Context context,
			IWashOperation washOperation) {
		super(context);
		this.washOperation = washOperation;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		UIHolder holder = null;

		// A recycled view carries this class's UIHolder as its tag, so it is read before super
		// replaces the tag with the new bean.
		if (view != null) {
			holder = (UIHolder) view.getTag();
			view.setTag(holder.bean);
		}

		view = super.getView(position, view, parent);

		// The holder is null only for a freshly inflated row, so each row view gets exactly one
		// wash button.
		if (holder == null) {
			holder = new UIHolder();
			holder.washButton = new Button(mContext);
			holder.washButton.setText("完成洗车");

			// The cast requires the layout's operationLayout to be an OperationToolbar.
			OperationToolbar toolbar = ((OperationToolbar) view
					.findViewById(R.id.operationLayout));
			toolbar.addButton(holder.washButton);

			holder.washButton.setOnClickListener(this);
		}

		holder.bean = (ServiceItemInfoBean) view.getTag();
		holder.washButton.setTag(holder.bean);

		if (!holder.bean.isNeedClean()) {
			// INVISIBLE keeps the button's space in the toolbar.
			holder.washButton.setVisibility(View.INVISIBLE);
		} else {
			holder.washButton.setVisibility(View.VISIBLE);
		}

		view.setTag(holder);

		return view;
	}

	@Override
	public void onClick(View view) {
		// The tag is the bean set during the latest bind of this button's row.
		washOperation.wash((ServiceItemInfoBean) view.getTag());
	}

}
