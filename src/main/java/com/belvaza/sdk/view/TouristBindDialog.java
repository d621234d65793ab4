/*
 * A centered, cancelable dialog that offers a guest account three actions: the bind button opens
 * the bind activity, and the change and login layouts both open LoginActivity. Only the
 * one-argument constructor applies the layout and click wiring, through createDialog. The other
 * constructors just keep the context, which onClick uses to start activities.
 */
package com.belvaza.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvaza.sdk.R;
import com.belvaza.sdk.ui.LoginActivity;
import com.belvaza.sdk.ui.BelvaZaTouristBindActivity;

/**
 * 游客帐号转换（游客帐号弹窗）
 */
public class TouristBindDialog extends Dialog implements View.OnClickListener {

    private Context context;

    //转正按钮
    private Button bindButton;
    //切换账号按钮
    private LinearLayout changeLayout;
    //返回登录按钮
    private LinearLayout loginLayout;

    /**
     * Uses the SDK loading-dialog style and finishes setup at once, so the dialog is ready to show
     * after construction.
     */
    public TouristBindDialog(Context context) {
        super(context, R.style.BelvaZaSDKLoadingDialogStyle);
        this.context = context;
        createDialog(context);
    }

    public TouristBindDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    protected TouristBindDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

    /**
     * Sets up this dialog, which the one-argument constructor built with the dialog theme.
     */
    public TouristBindDialog createDialog(Context context) {
        // The content must be set before bindViews, which looks up its three views inside it.
        TouristBindDialog dialog = this;
        dialog.setContentView(R.layout.belvaza_tourist_bind_layout);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(true);
        dialog.bindViews();
        return dialog;
    }

    private void bindViews() {
    	
        bindButton = (Button) findViewById(R.id.btnBind);
        changeLayout = (LinearLayout) findViewById(R.id.layChange);
        loginLayout = (LinearLayout) findViewById(R.id.layLogin);
        // All three views share this dialog as their listener, so onClick tells them apart by id.
        bindButton.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int containerId = v.getId();
        if (containerId == R.id.btnBind) {      //转正
            context.startActivity(new Intent(context, BelvaZaTouristBindActivity.class));
        	
        }else if(containerId == R.id.layChange || containerId == R.id.layLogin){    //切换账号、返回登录
        	context.startActivity(new Intent(context, LoginActivity.class));

        }
    }
}
