/*
 * A button that, once started, disables itself and counts down 60 seconds in one-second steps,
 * showing a prefix text and the seconds left, then re-enables itself with a different label.
 */
package com.belvaza.sdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belvaza.sdk.R;
import com.belvaza.sdk.tools.SdkUtils;

/**
 * 带倒计时功能的 Button
 */
public class CountDownButton extends AppCompatButton {

    private String originalText;

    private CountDownTimer timer;

    public CountDownButton(Context context) {
        this(context,null);
    }

    //在初始化CountDownButton，同时初始化了CountDownTimer
    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer();
    }

    private void initTimer(){
        // The timer ticks every 1000 ms for 60000 ms, and integer division shows whole seconds:
        // 59,400 ms left shows the prefix followed by " 59 秒".
        timer = new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                setText(originalText+" "+ millisUntilFinished /1000+" 秒");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(SdkUtils.getResourceString(R.string.btnSMSTxt2));
            }
        };
    }

    //开始倒计时方法
    public void startCountDown(){
        // The prefix must be set before start(), because onTick reads it for every label it
        // builds.
        originalText = SdkUtils.getResourceString(R.string.btnSMSTxt3);
        timer.start();
    }

    //取消倒计时方法
    public void cancelCountDown(){
        timer.cancel();
    }

}
