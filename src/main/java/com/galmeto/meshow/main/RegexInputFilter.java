package com.galmeto.meshow.main;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps only the leading part of the input that matches the regex, and limits the length to
 * maxLength.
 */
final class RegexInputFilter implements InputFilter{
	
	final ApplyLiveActivity activity;
	
    public RegexInputFilter(ApplyLiveActivity activity, String regex, int maxLength) {
    	this.activity = activity;
        pattern = Pattern.compile(regex);
        this.maxLength = maxLength;
    }
    private int maxLength;

    /*-
        dst    原来EditText中的内容
        dstart 光标开始的位置
        dend   光标结束的位置
        source 键盘事件中的内容
        start  事件内容在source中的起始位置 一般 只输入一个字符的话 start在source内容的最大长度之内
        end    事件内容在source中的结束位置 一般 只输入一个字符的话 end == start + 1
    */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dst, int dstart, int dend) {
    
        //用户清空所有数据
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        //无键盘事件
        if(end == 0){
            return dst;
        }

        //原来的字符个数已经达到设定的最大值
        int kept = dst.length() - (dend - dstart);
        if(kept >= maxLength){
            return "";
        }

        //总的字符个数超过设定的最大值
        if((kept + end) > maxLength){
        	// This keeps source from 0 to end - overflow; with maxLength 10, 8 kept characters and
        	// end 5 that is 5 - 3, so 2 characters.
        	return matchPrefix(source.subSequence(0, (end - ((kept + end) - maxLength))));
        }
        
        return matchPrefix(source);
    }
    
    
    private Pattern pattern;
    
    /**
     * lookingAt anchors at the start but not the end, so "ab1" against [a-z]+ gives "ab"; no match
     * returns "", which blocks the input.
     */
    private CharSequence matchPrefix(CharSequence source) {
        Matcher m = pattern.matcher(source);
        if (m.lookingAt()) {
            return m.group();
        } else {
            return "";
        }
    }
}
