/*
 * Restricts what can be typed into a number field and keeps its separator spaces from being
 * deleted, with filterType choosing one of three layouts. Android calls filter for every edit.
 * Returning an empty string drops the inserted character, and returning a single space replaces a
 * deletion so the space survives. Returning null accepts the edit as it is.
 */
package com.rendator.insurance.activity;

import android.text.InputFilter;
import android.text.Spanned;

import com.rendator.insurance.util.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CardInputFilter implements InputFilter {

    final BaseActivity activity;
    /**
     * Set at construction. Type 0 allows digits, X, x and whitespace, and protects the spaces at
     * indexes 6 and 15. Type 1 allows digits and whitespace, and protects indexes 3 and 8. Type 2
     * allows digits and whitespace, and protects index 4 and every fifth index after it. Any other
     * value lets every edit through.
     */
    private int filterType;

    public CardInputFilter(BaseActivity activity, int filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        CommonUtil.logWarning("Insurance","source:"+source+",start:"+start+",end:"+end+",dest:"+dest.toString()+",dest.length():"+dest.length()+",dstart:"+dstart+",dend:"+dend);
        switch (filterType) {
            case 0:
                //当输入新的一个字符时，只允许数字、X和空白
                if (start == 0 && end == 1) {

                    // Reached only when a single character is inserted, so pasting several
                    // characters at once skips this check.
                    Pattern p = Pattern.compile("(\\d)|[Xx]|[\\s]");
                    Matcher m = p.matcher(String.valueOf(source.charAt(0)));
                    if(!m.matches()) {
                        return "";
                    }
                }
                //删除中间的分隔空格时保留该空格
                if (start == 0 && end == 0  && ((dend == 7 && dstart == 6
                        && dest.length() >= 8) || (dend == 16 && dstart == 15
                        && dest.length() >= 17))) {
                    // A deletion has an empty source (start == end == 0). Here the deleted range
                    // is the single character at index 6 or 15 of a longer text, so returning the
                    // space puts it back. For example, deleting index 6 of "123456 7" leaves the
                    // text unchanged.
                    return " ";
                }
                break;
            case 1:
                //当输入新的一个字符时，只允许数字和空白
                if (start == 0 && end == 1) {

                    Pattern p = Pattern.compile("(\\d)|[\\s]");
                    Matcher m = p.matcher(String.valueOf(source.charAt(0)));
                    if(!m.matches()) {
                        return "";
                    }
                }
                //删除中间的分隔空格时保留该空格
                if (start == 0 && end == 0  && ((dend == 4 && dstart == 3
                        && dest.length() >= 5) || (dend == 9 && dstart == 8
                        && dest.length() >= 10))) {
                    return " ";
                }
                break;
            case 2:
                //当输入新的一个字符时，只允许数字和空白
                if (start == 0 && end == 1) {

                    Pattern p = Pattern.compile("(\\d)|[\\s]");
                    Matcher m = p.matcher(String.valueOf(source.charAt(0)));
                    if(!m.matches()) {
                        return "";
                    }
                }
                //删除第5位起每隔5位的分隔空格时保留该空格
                if (start == 0 && end == 0) {
                    // Matching indexes are 4, 9, 14 and so on, since (9 - 4) % 5 == 0. Only a
                    // one-character deletion that is not at the end of the text (dest.length() >
                    // dend) is undone, so a trailing space can still be removed.
                    if((dstart == 4
                            || (dstart > 4 && ((dstart - 4) % 5 == 0)))
                            && dend-dstart == 1
                            && dest.length() > dend) {
                        return " ";
                    }
                }
                break;
        }
        // Null keeps the edit exactly as typed.
        return null;
    }
}
