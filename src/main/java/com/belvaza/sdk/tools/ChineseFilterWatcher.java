/*
 * An abstract TextWatcher that, after each edit, removes every match of a regex from its EditText,
 * trims the result, writes it back and passes it to the subclass's onTextFiltered.
 */
package com.belvaza.sdk.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 用途：过滤中文的输入框
 */
public abstract class ChineseFilterWatcher implements TextWatcher{

    private EditText editText;
    private String filterRegex;

    /**
     * The default class matches one Unicode range plus the space character, so spaces are removed
     * along with those characters.
     */
    private String chineseRegex = "[\u4e00-\u9fa5 ]";

    //默认可过滤空格和中文,也可以使用自定义的过滤正则来过滤其他字符
    public ChineseFilterWatcher(EditText editText) {
        this.editText = editText;
        this.filterRegex = chineseRegex;
    }

    /**
     * A custom regex replaces the default completely. It is used with String.replaceAll, so it
     * follows Java regex syntax.
     */
    public ChineseFilterWatcher(EditText editText, String filterRegex) {
        this.editText = editText;
        this.filterRegex = filterRegex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * 过滤文字后回调 onTextFiltered
     */
    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        String filterStr = removeMatches(filterRegex, str);

        // The watcher detaches itself before writing, so s.replace does not fire afterTextChanged
        // again and recurse. It reattaches afterwards.
        editText.removeTextChangedListener(this);
        // trim runs after the regex removal, so leading and trailing whitespace goes even when a
        // custom regex does not match it. For example, with regex "x", " axb " becomes "ab".
        s.replace(0, s.length(), filterStr.trim());
        editText.addTextChangedListener(this);

        onTextFiltered(s);
    }

    private String removeMatches(String regex, String orignal) {
        return orignal.replaceAll(regex, "");
    }

    //文本过滤事件
    public abstract void onTextFiltered(Editable text);

}
