// Stands in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, not served
// here): what every generated binding class gives, its layout's root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
