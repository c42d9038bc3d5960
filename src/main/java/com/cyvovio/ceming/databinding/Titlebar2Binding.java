/*
 * Gives typed access to the titlebar2 layout: a LinearLayout root holding two ImageViews and a
 * TextView. The inflate methods create the view tree and hand its root to bind. bind finds each
 * child by id in a fixed order and builds the binding only when all three exist; otherwise it
 * throws a NullPointerException naming the first id it could not find.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

public final class Titlebar2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titlebar2Icon;

  @NonNull
  public final ImageView titlebar2Overflow;

  @NonNull
  public final TextView titlebar2Txt;

  private Titlebar2Binding(@NonNull LinearLayout rootView, @NonNull ImageView titlebar2Icon,
      @NonNull ImageView titlebar2Overflow, @NonNull TextView titlebar2Txt) {
    this.rootView = rootView;
    this.titlebar2Icon = titlebar2Icon;
    this.titlebar2Overflow = titlebar2Overflow;
    this.titlebar2Txt = titlebar2Txt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Titlebar2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Titlebar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the view is added to parent afterwards, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.titlebar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Titlebar2Binding bind(@NonNull View rootView) {
    // The id is kept so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view just searched, so
    // the throw below reports that one and skips the later lookups.
    missingId: {
      id = R.id.titlebar2Icon;
      ImageView titlebar2Icon = rootView.findViewById(id);
      if (titlebar2Icon == null) {
        break missingId;
      }

      id = R.id.titlebar2Overflow;
      ImageView titlebar2Overflow = rootView.findViewById(id);
      if (titlebar2Overflow == null) {
        break missingId;
      }

      id = R.id.titlebar2Txt;
      TextView titlebar2Txt = rootView.findViewById(id);
      if (titlebar2Txt == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast fails.
      return new Titlebar2Binding((LinearLayout) rootView, titlebar2Icon, titlebar2Overflow,
          titlebar2Txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
