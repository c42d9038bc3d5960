/*
 * Wraps the fragment_home layout, whose root is a NestedScrollView, and exposes thirty-one of its
 * descendants as public final fields: a TableLayout, a TableRow, fourteen ImageViews, fourteen
 * TextViews and one plain View. inflate turns the layout resource into a view tree, attaches it to
 * a parent on request, and hands the tree to bind. bind fetches each child by id in a fixed
 * sequence and builds the binding only when every lookup succeeds. Otherwise it throws with the
 * resource name of the first id that was not found. The caller shows getRoot() and reaches the
 * children through the fields.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

/**
 * A view binding for the layout fragment_home.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the view it receives to that type before storing
   * it here.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The capital first letter comes straight from the view id R.id.TableLayout2, which bind looks
   * up under that name.
   */
  @NonNull
  public final TableLayout TableLayout2;

  @NonNull
  public final TableRow baziRow;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageViewBZ;

  @NonNull
  public final ImageView imageViewCM;

  @NonNull
  public final ImageView imageViewCY;

  @NonNull
  public final ImageView imageViewDQ;

  @NonNull
  public final ImageView imageViewHM;

  @NonNull
  public final ImageView imageViewHZ;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewMMT;

  @NonNull
  public final ImageView imageViewQM;

  @NonNull
  public final ImageView imageViewWG;

  @NonNull
  public final ImageView imageViewXM;

  @NonNull
  public final ImageView imageViewZD;

  @NonNull
  public final ImageView imageViewZJ;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewBZ;

  @NonNull
  public final TextView textViewCM;

  @NonNull
  public final TextView textViewCY;

  @NonNull
  public final TextView textViewDQ;

  @NonNull
  public final TextView textViewHM;

  @NonNull
  public final TextView textViewHZ;

  @NonNull
  public final TextView textViewMMT;

  @NonNull
  public final TextView textViewMMTDes;

  @NonNull
  public final TextView textViewQM;

  @NonNull
  public final TextView textViewWG;

  @NonNull
  public final TextView textViewXM;

  @NonNull
  public final TextView textViewZD;

  @NonNull
  public final TextView textViewZJ;

  /**
   * Declared as plain View, so the lookup for R.id.view accepts a widget of any type carrying that
   * id.
   */
  @NonNull
  public final View view;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull TableLayout TableLayout2, @NonNull TableRow baziRow, @NonNull ImageView imageView2,
      @NonNull ImageView imageViewBZ, @NonNull ImageView imageViewCM, @NonNull ImageView imageViewCY,
      @NonNull ImageView imageViewDQ, @NonNull ImageView imageViewHM, @NonNull ImageView imageViewHZ,
      @NonNull ImageView imageViewLogo, @NonNull ImageView imageViewMMT,
      @NonNull ImageView imageViewQM, @NonNull ImageView imageViewWG,
      @NonNull ImageView imageViewXM, @NonNull ImageView imageViewZD,
      @NonNull ImageView imageViewZJ, @NonNull TextView textView2, @NonNull TextView textViewBZ,
      @NonNull TextView textViewCM, @NonNull TextView textViewCY, @NonNull TextView textViewDQ,
      @NonNull TextView textViewHM, @NonNull TextView textViewHZ, @NonNull TextView textViewMMT,
      @NonNull TextView textViewMMTDes, @NonNull TextView textViewQM, @NonNull TextView textViewWG,
      @NonNull TextView textViewXM, @NonNull TextView textViewZD, @NonNull TextView textViewZJ,
      @NonNull View view) {
    this.rootView = rootView;
    this.TableLayout2 = TableLayout2;
    this.baziRow = baziRow;
    this.imageView2 = imageView2;
    this.imageViewBZ = imageViewBZ;
    this.imageViewCM = imageViewCM;
    this.imageViewCY = imageViewCY;
    this.imageViewDQ = imageViewDQ;
    this.imageViewHM = imageViewHM;
    this.imageViewHZ = imageViewHZ;
    this.imageViewLogo = imageViewLogo;
    this.imageViewMMT = imageViewMMT;
    this.imageViewQM = imageViewQM;
    this.imageViewWG = imageViewWG;
    this.imageViewXM = imageViewXM;
    this.imageViewZD = imageViewZD;
    this.imageViewZJ = imageViewZJ;
    this.textView2 = textView2;
    this.textViewBZ = textViewBZ;
    this.textViewCM = textViewCM;
    this.textViewCY = textViewCY;
    this.textViewDQ = textViewDQ;
    this.textViewHM = textViewHM;
    this.textViewHZ = textViewHZ;
    this.textViewMMT = textViewMMT;
    this.textViewMMTDes = textViewMMTDes;
    this.textViewQM = textViewQM;
    this.textViewWG = textViewWG;
    this.textViewXM = textViewXM;
    this.textViewZD = textViewZD;
    this.textViewZJ = textViewZJ;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView that bind received; the field views are looked up from it.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns this layout's root rather than the
    // parent; the parent only supplies layout params. Attaching, if requested, is done just below,
    // so bind always gets the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // addView appends the root after any children the parent already has.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the code after it, with id still
    // holding that lookup's id. The return inside is reached only when all thirty-one lookups
    // succeed.
    missingId: {
      // Lookups run in character order of their id names, capitals first, so TableLayout2 is
      // checked before baziRow. The first missing id in this sequence is the one reported, and
      // later ones are not checked.
      id = R.id.TableLayout2;
      TableLayout TableLayout2 = rootView.findViewById(id);
      if (TableLayout2 == null) {
        break missingId;
      }

      id = R.id.baziRow;
      TableRow baziRow = rootView.findViewById(id);
      if (baziRow == null) {
        break missingId;
      }

      id = R.id.imageView2;
      // findViewById's result is cast to the variable's type, so a view with this id that is not
      // an ImageView throws ClassCastException instead of reaching the missing-view path.
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageViewBZ;
      ImageView imageViewBZ = rootView.findViewById(id);
      if (imageViewBZ == null) {
        break missingId;
      }

      id = R.id.imageViewCM;
      ImageView imageViewCM = rootView.findViewById(id);
      if (imageViewCM == null) {
        break missingId;
      }

      id = R.id.imageViewCY;
      ImageView imageViewCY = rootView.findViewById(id);
      if (imageViewCY == null) {
        break missingId;
      }

      id = R.id.imageViewDQ;
      ImageView imageViewDQ = rootView.findViewById(id);
      if (imageViewDQ == null) {
        break missingId;
      }

      id = R.id.imageViewHM;
      ImageView imageViewHM = rootView.findViewById(id);
      if (imageViewHM == null) {
        break missingId;
      }

      id = R.id.imageViewHZ;
      ImageView imageViewHZ = rootView.findViewById(id);
      if (imageViewHZ == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = rootView.findViewById(id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewMMT;
      ImageView imageViewMMT = rootView.findViewById(id);
      if (imageViewMMT == null) {
        break missingId;
      }

      id = R.id.imageViewQM;
      ImageView imageViewQM = rootView.findViewById(id);
      if (imageViewQM == null) {
        break missingId;
      }

      id = R.id.imageViewWG;
      ImageView imageViewWG = rootView.findViewById(id);
      if (imageViewWG == null) {
        break missingId;
      }

      id = R.id.imageViewXM;
      ImageView imageViewXM = rootView.findViewById(id);
      if (imageViewXM == null) {
        break missingId;
      }

      id = R.id.imageViewZD;
      ImageView imageViewZD = rootView.findViewById(id);
      if (imageViewZD == null) {
        break missingId;
      }

      id = R.id.imageViewZJ;
      ImageView imageViewZJ = rootView.findViewById(id);
      if (imageViewZJ == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewBZ;
      TextView textViewBZ = rootView.findViewById(id);
      if (textViewBZ == null) {
        break missingId;
      }

      id = R.id.textViewCM;
      TextView textViewCM = rootView.findViewById(id);
      if (textViewCM == null) {
        break missingId;
      }

      id = R.id.textViewCY;
      TextView textViewCY = rootView.findViewById(id);
      if (textViewCY == null) {
        break missingId;
      }

      id = R.id.textViewDQ;
      TextView textViewDQ = rootView.findViewById(id);
      if (textViewDQ == null) {
        break missingId;
      }

      id = R.id.textViewHM;
      TextView textViewHM = rootView.findViewById(id);
      if (textViewHM == null) {
        break missingId;
      }

      id = R.id.textViewHZ;
      TextView textViewHZ = rootView.findViewById(id);
      if (textViewHZ == null) {
        break missingId;
      }

      id = R.id.textViewMMT;
      TextView textViewMMT = rootView.findViewById(id);
      if (textViewMMT == null) {
        break missingId;
      }

      id = R.id.textViewMMTDes;
      TextView textViewMMTDes = rootView.findViewById(id);
      if (textViewMMTDes == null) {
        break missingId;
      }

      id = R.id.textViewQM;
      TextView textViewQM = rootView.findViewById(id);
      if (textViewQM == null) {
        break missingId;
      }

      id = R.id.textViewWG;
      TextView textViewWG = rootView.findViewById(id);
      if (textViewWG == null) {
        break missingId;
      }

      id = R.id.textViewXM;
      TextView textViewXM = rootView.findViewById(id);
      if (textViewXM == null) {
        break missingId;
      }

      id = R.id.textViewZD;
      TextView textViewZD = rootView.findViewById(id);
      if (textViewZD == null) {
        break missingId;
      }

      id = R.id.textViewZJ;
      TextView textViewZJ = rootView.findViewById(id);
      if (textViewZJ == null) {
        break missingId;
      }

      // findViewById searches rootView and its descendants and returns the first match, whatever
      // that view's type.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The layout's root element must be a NestedScrollView; any other root type fails this cast
      // with ClassCastException.
      return new FragmentHomeBinding((NestedScrollView) rootView, TableLayout2, baziRow, imageView2,
          imageViewBZ, imageViewCM, imageViewCY, imageViewDQ, imageViewHM, imageViewHZ,
          imageViewLogo, imageViewMMT, imageViewQM, imageViewWG, imageViewXM, imageViewZD,
          imageViewZJ, textView2, textViewBZ, textViewCM, textViewCY, textViewDQ, textViewHM,
          textViewHZ, textViewMMT, textViewMMTDes, textViewQM, textViewWG, textViewXM, textViewZD,
          textViewZJ, view);
    }
    // Reached only through a break. Example: if every lookup before textViewZD succeeds and that
    // one returns null, id is R.id.textViewZD, and getResourceName yields the package-qualified
    // name com.cyvovio.ceming:id/textViewZD.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so the missing view can be
    // identified from the exception alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
