/*
 * Stand-in for AndroidX's view-binding interface (androidx.databinding:viewbinding), which the
 * registry here does not serve. The binding classes in com.cyvovio.ceming.databinding implement it.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** @return the outermost view of the layout */
    @NonNull
    View getRoot();
}
