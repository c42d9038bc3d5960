/*
 * Wraps the fragment_expert layout so its root ConstraintLayout, a ProgressBar and a WebView can
 * be reached as typed fields. inflate builds the view tree from the layout resource and passes it
 * to bind. bind looks up each child by id and returns a filled binding, or throws an exception
 * naming the first id it could not find.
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
 * A view binding for the layout fragment_expert.
 */
public final class FragmentExpertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarExpert;

  @NonNull
  public final WebView webExpert;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after both lookups
   * have returned non-null views.
   */
  private FragmentExpertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarExpert, @NonNull WebView webExpert) {
    this.rootView = rootView;
    this.progressBarExpert = progressBarExpert;
    this.webExpert = webExpert;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root, and attachToRoot is always
    // false. With true, inflate would return the parent, and bind would then get the parent
    // instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and leaves id set to the lookup that failed. progressBarExpert is
    // checked first, so if both views are absent only its id is reported.
    missingId: {
      id = R.id.progressBarExpert;
      ProgressBar progressBarExpert = rootView.findViewById(id);
      if (progressBarExpert == null) {
        break missingId;
      }

      id = R.id.webExpert;
      WebView webExpert = rootView.findViewById(id);
      if (webExpert == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout; any other root type ends in
      // ClassCastException here rather than in the missing-view message.
      return new FragmentExpertBinding((ConstraintLayout) rootView, progressBarExpert, webExpert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
