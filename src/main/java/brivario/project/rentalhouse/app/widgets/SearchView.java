/*
 * Builds a search box holding one single-line EditText whose IME action is search. A listener
 * added through addSearchListener receives the trimmed text when an editor action fires.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search box: the keyboard's search key passes the trimmed text to the listener.
 */
public class SearchView extends LinearLayout {
    /**
     * This is the only child, at index 0.
     */
    private final EditText et_search;

    public interface SearchListener {
        void onSearch(String text);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        et_search = new EditText(context);
        et_search.setSingleLine();
        et_search.setHint("请输入关键字");
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(et_search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addSearchListener(SearchListener listener) {
        // Each call replaces the previous editor-action listener, so only the last one added is
        // called. It fires for any action id and consumes the action by returning true.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            listener.onSearch(getText());
            return true;
        });
    }

    /**
     * Trimmed, so input made only of spaces gives an empty string.
     */
    public String getText() {
        return et_search.getText().toString().trim();
    }
}
