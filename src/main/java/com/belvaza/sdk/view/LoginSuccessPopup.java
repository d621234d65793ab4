/*
 * Shows a full-screen, half-transparent popup that greets the logged-in user by nickname. It
 * dismisses itself after 3 seconds and then reports the login result to BelvazaApi. The static
 * loginPopupShowing flag controls that report: it is set true when the popup appears. It is
 * cleared only when the user taps the change layout, which cancels the timer, dismisses the popup
 * without reporting and opens LoginActivity instead.
 */
package com.belvaza.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaza.sdk.R;
import com.belvaza.sdk.BelvazaApi;
import com.belvaza.sdk.model.BelvaZaLoginResult;
import com.belvaza.sdk.tools.SdkUtils;
import com.belvaza.sdk.ui.LoginActivity;

/**
 * 登录成功的提示
 */
public class LoginSuccessPopup {

	static boolean loginPopupShowing;

	//登录成功方法
	public static void showLoginSuccess(final Activity activity,
			final BelvaZaLoginResult result) {
		// Set before the popup exists, so any dismissal, by timer or back key, counts as a
		// finished login unless the change tap clears the flag.
		loginPopupShowing = true;

		//成功登陆时的布局
		View popupWindowView = LayoutInflater.from(activity).inflate(R.layout.belvaza_login_success_popup, null);

		//changeLayout
		LinearLayout changeLayout = (LinearLayout) popupWindowView.findViewById(R.id.layChange);
		//显示已登入的用户信息
		TextView nickNameTextView = (TextView) popupWindowView.findViewById(R.id.tvNickName); //username
		nickNameTextView.setText(String.format(SdkUtils.getResourceString(R.string.loginSuccessTxt), result.getData().getNickName()));

		//登录后的信息提示
		final PopupWindow popupWindow = new PopupWindow();		//申明PopupWindow对象
		//为弹窗设置内容和样式
		popupWindow.setContentView(popupWindowView);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		//PopupWindow设置焦点 setFocusable(true)之后，在弹出PopupWindow的情况下点击back键就是退出PopupWindow并不会退出当前activity
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(SdkUtils.getColor(activity, R.color.half_transparent)));
		// Being focusable with outside touches off, the popup closes on the back key; the dismiss
		// listener is attached after showing but still runs on that later dismissal.
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);		//弹窗显示在指定位置

		//弹窗关闭事件,就是指popupWindow消失，监听它
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Log.e("Ys4FunPopupWindowUtils","消失监听");
				if (loginPopupShowing) {
					BelvazaApi.getInstance().loginSuccessed(activity, result);
				}
			}
		});
		// A Handler on the calling thread's looper runs the timeout, and the isShowing check skips
		// a popup that the back key has already closed.
		final Handler loginSuccessHandler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                	//如果弹窗出现，3秒后移除它
                    popupWindow.dismiss();
                }
            }
        };
        //弹窗出现三秒后让其消失
        loginSuccessHandler.postDelayed(runnable, 3000);
        //changeLayout 点击监听
        changeLayout.setOnClickListener(new OnClickListener() {
          
            @Override
            public void onClick(View v) {
                //移除指定消息
            	loginSuccessHandler.removeCallbacks(runnable);
            	// Cleared before dismiss(), so the dismiss listener sees false and skips the
            	// success report.
            	loginPopupShowing = false;
               
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
	}

}
