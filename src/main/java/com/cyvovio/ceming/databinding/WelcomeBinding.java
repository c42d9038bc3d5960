/*
 * Binds the welcome layout, whose LinearLayout root holds one ImageView. The inflate methods build
 * the tree and defer to bind, which fetches the image view by id and throws a NullPointerException
 * naming that id if it is missing, so a returned binding always has both fields set.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewWelcome;

  private WelcomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewWelcome) {
    this.rootView = rootView;
    this.imageViewWelcome = imageViewWelcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; attaching, when requested, happens through addView on
    // parent.
    View root = inflater.inflate(R.layout.welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // The id is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageViewWelcome;
      ImageView imageViewWelcome = rootView.findViewById(id);
      if (imageViewWelcome == null) {
        break missingId;
      }

      // Only reached when the lookup succeeded; the cast needs the root to be a LinearLayout.
      return new WelcomeBinding((LinearLayout) rootView, imageViewWelcome);
    }
    // Only runs after the break above, when the image view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
