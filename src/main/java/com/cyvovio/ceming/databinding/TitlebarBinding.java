/*
 * Binds the titlebar layout to typed fields: a LinearLayout root with an icon ImageView, an
 * overflow ImageView and a text view. Inflating creates the tree and then calls bind, which
 * resolves the three children by id one after another. It constructs the binding only if none is
 * missing; a missing child ends in a NullPointerException carrying that child's resource name.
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

public final class TitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView titlebarIcon;

  @NonNull
  public final ImageView titlebarOverflow;

  @NonNull
  public final TextView titlebarTxt;

  private TitlebarBinding(@NonNull LinearLayout rootView, @NonNull ImageView titlebarIcon,
      @NonNull ImageView titlebarOverflow, @NonNull TextView titlebarTxt) {
    this.rootView = rootView;
    this.titlebarIcon = titlebarIcon;
    this.titlebarOverflow = titlebarOverflow;
    this.titlebarTxt = titlebarTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the manual addView below does it instead,
    // and would fail for a null parent.
    View root = inflater.inflate(R.layout.titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlebarBinding bind(@NonNull View rootView) {
    // The id is kept so that a missing view can be named in the exception.
    int id;
    // Breaking out leaves id pointing at the lookup that failed, so the lookups after it never
    // run.
    missingId: {
      id = R.id.titlebarIcon;
      ImageView titlebarIcon = rootView.findViewById(id);
      if (titlebarIcon == null) {
        break missingId;
      }

      id = R.id.titlebarOverflow;
      ImageView titlebarOverflow = rootView.findViewById(id);
      if (titlebarOverflow == null) {
        break missingId;
      }

      id = R.id.titlebarTxt;
      TextView titlebarTxt = rootView.findViewById(id);
      if (titlebarTxt == null) {
        break missingId;
      }

      return new TitlebarBinding((LinearLayout) rootView, titlebarIcon, titlebarOverflow,
          titlebarTxt);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
