/*
 * Wraps the fragment_my layout, exposing its root ConstraintLayout, a ProgressBar and a WebView as
 * typed fields. inflate creates the view tree and passes it to bind. bind finds both children by
 * id and returns the binding, or throws with the name of the first id it could not find.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

/**
 * A view binding for the layout fragment_my.
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarMy;

  @NonNull
  public final WebView webMy;

  private FragmentMyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarMy, @NonNull WebView webMy) {
    this.rootView = rootView;
    this.progressBarMy = progressBarMy;
    this.webMy = webMy;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout's own root. The parent only lends
    // layout params, and the attachToParent check below does the attaching.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id still set to it. progressBarMy is looked up
    // before webMy, so only the earlier of two missing views is reported.
    missingId: {
      id = R.id.progressBarMy;
      ProgressBar progressBarMy = rootView.findViewById(id);
      if (progressBarMy == null) {
        break missingId;
      }

      id = R.id.webMy;
      WebView webMy = rootView.findViewById(id);
      if (webMy == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentMyBinding((ConstraintLayout) rootView, progressBarMy, webMy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
