/*
 * Binds the activity_qiming layout: inflate builds it, and bind finds the one WebView by id and
 * wraps it together with the root. Callers then reach the web view as a field instead of calling
 * findViewById.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

/**
 * Binding for the activity_qiming layout. Its root must be a ConstraintLayout holding the WebView
 * webQiming.
 */
public final class ActivityQimingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null, because bind throws before construction when the view is absent.
   */
  @NonNull
  public final WebView webQiming;

  private ActivityQimingBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webQiming) {
    this.rootView = rootView;
    this.webQiming = webQiming;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQimingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_qiming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQimingBinding bind(@NonNull View rootView) {
    // The id is kept so that a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out to the error path after it, and success returns
    // from inside.
    missingId: {
      id = R.id.webQiming;
      WebView webQiming = rootView.findViewById(id);
      if (webQiming == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is another view type.
      return new ActivityQimingBinding((ConstraintLayout) rootView, webQiming);
    }
    // getResourceName gives the full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
