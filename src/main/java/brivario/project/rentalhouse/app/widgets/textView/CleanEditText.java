/*
 * Subclasses AppCompatEditText, only forwarding context and attributes to the parent, so it
 * behaves as a plain edit text.
 */
package brivario.project.rentalhouse.app.widgets.textView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/* 输入框 */
public class CleanEditText extends AppCompatEditText {

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
