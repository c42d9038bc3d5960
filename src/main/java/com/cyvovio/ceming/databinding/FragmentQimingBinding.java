/*
 * Wraps the fragment_qiming layout, whose root is a NestedScrollView, and exposes twenty-six of
 * its descendants as public final fields. Among them are three EditTexts, six RadioButtons, a
 * Button and several layouts and TextViews. inflate builds the tree from the layout resource,
 * optionally attaches it to a parent, and passes it to bind. bind resolves every child by id in a
 * fixed sequence and returns the binding only if all are present. Otherwise it throws, naming the
 * first absent id. The binding only holds references: the input fields are read or changed by
 * whoever holds the binding.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

/**
 * A view binding for the layout fragment_qiming.
 */
public final class FragmentQimingBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the given view to it; getRoot returns this
   * instance.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TableRow birthdayRow;

  @NonNull
  public final Button buttonSubmit;

  /**
   * The three EditText fields are stored as found; this class neither reads nor sets their text.
   */
  @NonNull
  public final EditText editTextTextBirthday;

  @NonNull
  public final EditText editTextTextWishes;

  @NonNull
  public final EditText editTextTextXingShi;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  /**
   * A ConstraintLayout found by id beneath the root; it is a separate view from rootView, which is
   * a NestedScrollView.
   */
  @NonNull
  public final ConstraintLayout parentCstLayout;

  /**
   * All six RadioButtons are bound individually. Any grouping between them is left to the layout,
   * since no RadioGroup is held here.
   */
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButtonDouble;

  @NonNull
  public final RadioButton radioButtonFemale;

  @NonNull
  public final RadioButton radioButtonMale;

  @NonNull
  public final RadioButton radioButtonSingle;

  @NonNull
  public final RadioButton radioButtonTrible;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textViewExpert;

  @NonNull
  public final TextView textViewVip;

  /**
   * Private: bind is the only caller, and it passes only views that have passed their null checks.
   * Many parameters share a type (six RadioButton, nine TextView), so the argument order must
   * match the field order. Otherwise the code still compiles but wires the wrong widgets.
   */
  private FragmentQimingBinding(@NonNull NestedScrollView rootView,
      @NonNull TableRow birthdayRow, @NonNull Button buttonSubmit,
      @NonNull EditText editTextTextBirthday, @NonNull EditText editTextTextWishes,
      @NonNull EditText editTextTextXingShi, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout parentCstLayout,
      @NonNull RadioButton radioButton, @NonNull RadioButton radioButtonDouble,
      @NonNull RadioButton radioButtonFemale, @NonNull RadioButton radioButtonMale,
      @NonNull RadioButton radioButtonSingle, @NonNull RadioButton radioButtonTrible,
      @NonNull RelativeLayout relativeLayout,
      @NonNull TableLayout tableLayout, @NonNull TextView textView12, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textViewExpert, @NonNull TextView textViewVip) {
    this.rootView = rootView;
    this.birthdayRow = birthdayRow;
    this.buttonSubmit = buttonSubmit;
    this.editTextTextBirthday = editTextTextBirthday;
    this.editTextTextWishes = editTextTextWishes;
    this.editTextTextXingShi = editTextTextXingShi;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.parentCstLayout = parentCstLayout;
    this.radioButton = radioButton;
    this.radioButtonDouble = radioButtonDouble;
    this.radioButtonFemale = radioButtonFemale;
    this.radioButtonMale = radioButtonMale;
    this.radioButtonSingle = radioButtonSingle;
    this.radioButtonTrible = radioButtonTrible;
    this.relativeLayout = relativeLayout;
    this.tableLayout = tableLayout;
    this.textView12 = textView12;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textViewExpert = textViewExpert;
    this.textViewVip = textViewVip;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView each time; it is the view passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentQimingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the returned view as this layout's root instead of the
    // parent, which is what bind must receive. The parent only provides layout params here.
    View root = inflater.inflate(R.layout.fragment_qiming, parent, false);
    // When true, parent must be the container to receive the root; addView appends it after the
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQimingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: each null result breaks out to the throw with id left at the failing lookup.
    // The return inside runs only when all twenty-six lookups succeed.
    missingId: {
      // Lookups run in character order of the id names, and the first missing one stops the scan,
      // so later ids are never checked in that case.
      id = R.id.birthdayRow;
      TableRow birthdayRow = rootView.findViewById(id);
      if (birthdayRow == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.editTextTextBirthday;
      // The result of findViewById is cast to EditText on assignment. A view with this id of
      // another type throws ClassCastException rather than giving the missing-view message.
      EditText editTextTextBirthday = rootView.findViewById(id);
      if (editTextTextBirthday == null) {
        break missingId;
      }

      id = R.id.editTextTextWishes;
      EditText editTextTextWishes = rootView.findViewById(id);
      if (editTextTextWishes == null) {
        break missingId;
      }

      id = R.id.editTextTextXingShi;
      EditText editTextTextXingShi = rootView.findViewById(id);
      if (editTextTextXingShi == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.parentCstLayout;
      // findViewById also matches rootView itself, but the root is cast to NestedScrollView below,
      // so this lookup must find a different view.
      ConstraintLayout parentCstLayout = rootView.findViewById(id);
      if (parentCstLayout == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonDouble;
      RadioButton radioButtonDouble = rootView.findViewById(id);
      if (radioButtonDouble == null) {
        break missingId;
      }

      id = R.id.radioButtonFemale;
      RadioButton radioButtonFemale = rootView.findViewById(id);
      if (radioButtonFemale == null) {
        break missingId;
      }

      id = R.id.radioButtonMale;
      RadioButton radioButtonMale = rootView.findViewById(id);
      if (radioButtonMale == null) {
        break missingId;
      }

      id = R.id.radioButtonSingle;
      RadioButton radioButtonSingle = rootView.findViewById(id);
      if (radioButtonSingle == null) {
        break missingId;
      }

      id = R.id.radioButtonTrible;
      RadioButton radioButtonTrible = rootView.findViewById(id);
      if (radioButtonTrible == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = rootView.findViewById(id);
      if (tableLayout == null) {
        break missingId;
      }

      // Checked before textView3 because ordering is by character, and '1' sorts before '3'.
      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textViewExpert;
      TextView textViewExpert = rootView.findViewById(id);
      if (textViewExpert == null) {
        break missingId;
      }

      id = R.id.textViewVip;
      TextView textViewVip = rootView.findViewById(id);
      if (textViewVip == null) {
        break missingId;
      }

      // The layout's root element must be a NestedScrollView; another root type fails this cast
      // with ClassCastException.
      return new FragmentQimingBinding((NestedScrollView) rootView, birthdayRow, buttonSubmit,
          editTextTextBirthday, editTextTextWishes, editTextTextXingShi, imageView, imageView2,
          parentCstLayout, radioButton, radioButtonDouble, radioButtonFemale, radioButtonMale,
          radioButtonSingle, radioButtonTrible, relativeLayout, tableLayout, textView12,
          textView3, textView4, textView5, textView6, textView7, textView8, textView9,
          textViewExpert, textViewVip);
    }
    // Reached only via a break. Example: if lookups up to textViewExpert succeed and textViewVip
    // is null, id is R.id.textViewVip, and getResourceName returns
    // com.cyvovio.ceming:id/textViewVip.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message is the fixed prefix plus that package-qualified name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
