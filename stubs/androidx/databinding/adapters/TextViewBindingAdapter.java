// Stands in for androidx.databinding.adapters.TextViewBindingAdapter (androidx.databinding:adapters,
// not served here): the android:text binding adapter that the generated bindings call.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless the view already shows it, so a rebind leaves the view untouched. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null ? oldText.length() == 0
                : text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}
