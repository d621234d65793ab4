/*
 * A button that stays enabled only while every related EditText has text and every related
 * CheckBox is checked. addRelatedView gives each registered view a text watcher or a checked
 * listener. A CheckBox change recomputes the state at once. A text change is debounced through a
 * Handler message, so the state updates 500 ms after the last edit. Each recompute walks the whole
 * list, and views of other types are stored but never affect the result.
 */
package com.belvaza.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联方法
 */
public class EditTextRelateButton extends AppCompatButton {

    //把EditText或者CheckBox的存于relatedViews中
    private List<View> relatedViews = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the button; any message it gets, in practice
     * message 1 from the text watcher, triggers a recompute.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //关联视图状态更新方法
            updateEnabledState();
        }
    };

    public EditTextRelateButton(Context context) {
        this(context,null);
    }

    public EditTextRelateButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EditTextRelateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //遍历集合，判断视图类型是否为EditText或者CheckBox，并判断其输入是否为空或者是否被选中，最后调用setEnabled(enabled)方法，设置控件的状态
    private void updateEnabledState(){
    	//isEnabled默认情况下它的值总是true。如果对一个控件 调用方法setEnabled(false) ,则这个控件不能再被点击了，变成灰色
        boolean enabled = true;
        // An empty list leaves enabled true, and the first empty field or unchecked box ends the
        // loop.
        for (View v: relatedViews) {
            if(v instanceof EditText){
                if(TextUtils.isEmpty(((EditText)v).getText())){
                    enabled = false;
                    break;
                }
            }else if(v instanceof CheckBox){
                if(!((CheckBox)v).isChecked()){
                    enabled = false;
                    break;
                }
            }
        }
        setEnabled(enabled);
    }

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            //关联视图状态更新方法
            updateEnabledState();
        }
    };

    //文本变化监听，延迟500毫秒后更新状态
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removing the pending message before posting again means a burst of typing gives one
            // update, 500 ms after the final change.
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1,500);
        }
    };

    /**
     * 增加被关联的视图
     * @param view
     * */
    public EditTextRelateButton addRelatedView(View view){
        // Duplicates are skipped, so a view never gets a second listener, but the state is still
        // recomputed.
        if(!relatedViews.contains(view)){
            relatedViews.add(view);
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                editText.addTextChangedListener(textWatcher);
            }else if(view instanceof CheckBox){
                // A CheckBox holds only one checked listener, so this replaces any listener set on
                // it elsewhere.
                CheckBox checkBox = (CheckBox) view;
                //CheckBox checkBox对象设置监听器
                checkBox.setOnCheckedChangeListener(checkChangeListener);
            }
        }
        updateEnabledState();
        return this;
    }

    //清空所有关联控件
    public void resetRelatedViews(){
        // Clearing the text fires the watcher, so the button disables after the 500 ms delay;
        // unchecking a box disables it at once through the checked listener.
        for (View v: relatedViews) {
            if(v instanceof EditText){
                ((EditText)v).setText("");
            }else if(v instanceof CheckBox){
                ((CheckBox) v).setChecked(false);
            }
        }
    }

}
