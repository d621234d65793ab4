/*
 * A cancelable, centered loading dialog with a text tip. create() builds it from the loading
 * layout, and showWithTip shows it, falling back to a resource string when no tip is given.
 */
package com.belvaza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.SdkUtils;

/**
 *加载动画
 */
public class LoadingDialog extends Dialog {

	/**
	 * Set by create(); showWithTip writes the tip there.
	 */
	private TextView tipView;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoadingDialog(Context context, boolean cancelable,
							OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The tip view is found in the inflated layout and stored on the new dialog before it is
	 * returned, which showWithTip relies on; the layout is inflated with no parent.
	 */
	public static LoadingDialog create(Context context) {
		LoadingDialog dialog = new LoadingDialog(context, R.style.ys4funsdk_activity_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);  //通过上下文创建
		View view = inflater.inflate(R.layout.loading_layout, null);		//使用inflate()方法加载view布局文件，即layout/loading_layout.xml
		//提示文本
		dialog.tipView = (TextView) view.findViewById(R.id.tvDialogTip);
		dialog.setContentView(view);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;		//Gravity.CENTER... 表示居中
		dialog.setCancelable(true);
		return dialog;
	}

	public void showWithTip(String tip) {
		// TextUtils.isEmpty treats null like an empty string, so both show the default tip from
		// resources.
		if (TextUtils.isEmpty(tip)) {
			tipView.setText(SdkUtils.getResourceString(R.string.belvazaDialogTip));
		} else {
			tipView.setText(tip);
		}
		//一般显示加载动画会设置setCancelable，当按下返回键时，它会退出加载框
		//一般来说，setCancelable是对话框被创建出来就是可以用返回键取消
		//setCanceledOnTouchOutside是建立在可以用返回键来取消的基础之上的，且仅当在手机屏幕点击的话， 加载dialog退出
		this.show();
	}
}
