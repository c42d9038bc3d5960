/*
 * Binds the fragment_ceming form: inflate creates the view tree, and bind looks up each of the ten
 * child views by id and passes them, with the NestedScrollView root, to the private constructor.
 * Every field is final and non-null once a binding exists, because a single missing view makes
 * bind throw instead of returning.
 */
package com.cyvovio.ceming.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cyvovio.ceming.R;

/**
 * A view binding for the layout fragment_ceming. Its root must be a NestedScrollView.
 */
public final class FragmentCemingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final EditText editTextTextBirthday;

  @NonNull
  public final EditText editTextTextName;

  @NonNull
  public final RadioButton radioButtonDouble;

  @NonNull
  public final RadioButton radioButtonFemale;

  @NonNull
  public final RadioButton radioButtonMale;

  @NonNull
  public final RadioButton radioButtonSingle;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextView textViewExpert;

  /**
   * Private, so instances come only from bind, which has already found every view; the argument
   * order must match the call at the end of bind.
   */
  private FragmentCemingBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonSubmit,
      @NonNull EditText editTextTextBirthday,
      @NonNull EditText editTextTextName,
      @NonNull RadioButton radioButtonDouble,
      @NonNull RadioButton radioButtonFemale,
      @NonNull RadioButton radioButtonMale,
      @NonNull RadioButton radioButtonSingle,
      @NonNull RelativeLayout relativeLayout,
      @NonNull TableLayout tableLayout,
      @NonNull TextView textViewExpert) {
    this.rootView = rootView;
    this.buttonSubmit = buttonSubmit;
    this.editTextTextBirthday = editTextTextBirthday;
    this.editTextTextName = editTextTextName;
    this.radioButtonDouble = radioButtonDouble;
    this.radioButtonFemale = radioButtonFemale;
    this.radioButtonMale = radioButtonMale;
    this.radioButtonSingle = radioButtonSingle;
    this.relativeLayout = relativeLayout;
    this.tableLayout = tableLayout;
    this.textViewExpert = textViewExpert;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView that bind was given; attaching it to a window or parent is up
    // to the caller.
    return rootView;
  }

  @NonNull
  public static FragmentCemingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCemingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are kept apart: the view is inflated unattached, then added only
    // when asked, and a null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_ceming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCemingBinding bind(@NonNull View rootView) {
    // Views are looked up in this order, so the exception names the first missing id.
    int id;
    // Any failed lookup jumps past the return to the code after the block, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.buttonSubmit;
      // findViewById searches the whole tree under the root, so these views may sit at any depth.
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.editTextTextBirthday;
      EditText editTextTextBirthday = rootView.findViewById(id);
      if (editTextTextBirthday == null) {
        break missingId;
      }

      id = R.id.editTextTextName;
      EditText editTextTextName = rootView.findViewById(id);
      if (editTextTextName == null) {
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

      id = R.id.textViewExpert;
      TextView textViewExpert = rootView.findViewById(id);
      if (textViewExpert == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast throws ClassCastException if
      // the layout's root is not a NestedScrollView.
      return new FragmentCemingBinding((NestedScrollView) rootView, buttonSubmit,
          editTextTextBirthday, editTextTextName, radioButtonDouble, radioButtonFemale,
          radioButtonMale, radioButtonSingle, relativeLayout, tableLayout, textViewExpert);
    }
    // Example: a layout without textViewExpert gets through nine lookups, ends with id equal to
    // R.id.textViewExpert, and the message names that id in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
