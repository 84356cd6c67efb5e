/*
 * Builds a 15-key pad in code and turns key presses into KeyListener calls. Each digit, dot or
 * delete press sends the whole current input, while 下一间 and the last key send onNext and
 * onComplete. The input lives in this view and is cleared only by show(). Call setKeyListener
 * before the first key press, because onKey calls the listener directly.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.Tools;

/* 抄表用的数字键盘：输入的文本、下一间与完成键交给监听 */
public class KeyBoardView extends LinearLayout {
    /**
     * Laid out four keys per row, this gives rows of 4, 4, 4 and 3; the last key has weight 2, so
     * 完成 fills the width of two keys.
     */
    private static final String[] KEYS = {"1", "2", "3", "删除", "4", "5", "6", "下一间", "7", "8", "9", "收起", ".", "0", "完成"};
    private final TextView completeKey;
    private String input = "";
    private KeyListener listener;

    public interface KeyListener {
        void onInput(String input);

        void onNext();

        void onComplete();
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(CommonUtils.getColor(R.color.GrayLight2));
        LinearLayout row = null;
        TextView key = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            key = new TextView(context);
            key.setText(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(18);
            key.setBackgroundColor(CommonUtils.getColor(R.color.white));
            key.setTextColor(CommonUtils.getColor(R.color.text_black));
            LayoutParams params = new LayoutParams(0, Tools.dip2px(context, 48), i == KEYS.length - 1 ? 2 : 1);
            params.setMargins(1, 1, 1, 1);
            row.addView(key, params);
            final int index = i;
            key.setOnClickListener(v -> onKey(index));
        }
        // After the loop, key holds the last key created, the 完成 key, which then gets the
        // highlight colors.
        completeKey = key;
        completeKey.setBackgroundColor(CommonUtils.getColor(R.color.main_color));
        completeKey.setTextColor(CommonUtils.getColor(R.color.white));
    }

    public void setKBCompleteStr(String text) {
        completeKey.setText(text);
    }

    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    /* 显示键盘，输入从空开始 */
    public void show() {
        input = "";
        setVisibility(VISIBLE);
    }

    private void onKey(int index) {
        String key = KEYS[index];
        if ("删除".equals(key)) {
            input = input.isEmpty() ? "" : input.substring(0, input.length() - 1);
            listener.onInput(input);
        } else if ("下一间".equals(key)) {
            listener.onNext();
        } else if ("收起".equals(key)) {
            setVisibility(GONE);
        } else if (index == KEYS.length - 1) {
            // The complete key is matched by index, not by text, so setKBCompleteStr can relabel
            // it without changing this check.
            listener.onComplete();
        } else if (!(".".equals(key) && input.contains("."))) {
            // A second dot is ignored: with input 3., a dot press changes nothing, while pressing
            // 5 gives 3.5.
            input += key;
            listener.onInput(input);
        }
    }
}
