/*
 * Enforces the limit with a single InputFilter set in the constructor; setFilters replaces any
 * filters set earlier.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input of an amount with at most two decimals.
 */
public class DecimalLimit2EditText extends AppCompatEditText {

    public DecimalLimit2EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after the edit and checks that. Typing 5 after
            // 12.34 gives 12.345, with the dot at index 2 and length 6; 6 minus 2 is 4, which
            // exceeds 3, so returning empty drops the keystroke, while null keeps it.
            String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            int dot = text.indexOf('.');
            return dot >= 0 && text.length() - dot > 3 ? "" : null;
        }});
    }

    public Editable getEditeText() {
        return getText();
    }
}
