/*
 * Collects a naming request made of a surname, a name type (single, double or third option), a
 * gender, a birthday and wishes. The fields are restored from key-value storage when the view is
 * created and saved back in onDestroyView. Submit validates the surname and wishes, turns the
 * choices into query parameters and opens MmtActivity on the result page with request code 2.
 * onActivityResult reads a returned code and switches the bottom navigation tab. A clear-cache
 * listener registered on MainActivity2 resets the form, and the binding is only valid between
 * onCreateView and onDestroyView.
 */
package com.cyvovio.ceming.ui.qiming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovio.ceming.DateTimePicker;
import com.cyvovio.ceming.MainActivity2;
import com.cyvovio.ceming.MmtActivity;
import com.cyvovio.ceming.R;
import com.cyvovio.ceming.databinding.FragmentQimingBinding;

import java.net.URLEncoder;

public class QimingFragment extends Fragment {

    private FragmentQimingBinding binding;
    private QimingViewModel qimingViewModel;
    /**
     * One picker instance is reused for every tap on the birthday field.
     */
    private final DateTimePicker dateTimePicker = new DateTimePicker();

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        qimingViewModel =
                new ViewModelProvider(this).get(QimingViewModel.class);

        binding = FragmentQimingBinding.inflate(inflater, container, false);
        NestedScrollView root = binding.getRoot();
        ((MainActivity2) getActivity()).CurrentFragment = this;

        binding.editTextTextBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs init again with the birthday field as its target.
                dateTimePicker.init(getActivity(), binding.editTextTextBirthday);
            }
        });

        final Context context = getActivity();
        // getActivity() can be null when the fragment is detached, and then no saved values are
        // restored.
        if(context != null) {
            // Each saved value is applied only when non-null, so a missing key leaves the field as
            // the layout defines it.
            String xingShiCache = MainActivity2.getKeyValueData("SS_QM_XS",context);
            if(xingShiCache != null) {
                binding.editTextTextXingShi.setText(xingShiCache);
            }
            String typeCache = MainActivity2.getKeyValueData("SS_CM_TP",context);
            if(typeCache != null) {
                // Saved type codes run from 1 to 3, and any other value leaves the layout's
                // default radio selection.
                if(typeCache.equals("1")) {
                    binding.radioButtonSingle.setChecked(true);
                } else if(typeCache.equals("2")) {
                    binding.radioButtonDouble.setChecked(true);
                } else if(typeCache.equals("3")) {
                    binding.radioButtonTrible.setChecked(true);
                }
            }
            String genderCache = MainActivity2.getKeyValueData("SS_CM_XB",context);
            if(genderCache != null) {
                // Only "2" changes the selection, to female; any other saved value keeps the
                // layout's default.
                if(genderCache.equals("2")) {
                    binding.radioButtonFemale.setChecked(true);
                }
            }

            String birthdayCache = MainActivity2.getKeyValueData("SS_CM_SR",context);
            if(birthdayCache != null) {
                binding.editTextTextBirthday.setText(birthdayCache);
            }

            String wishesCache = MainActivity2.getKeyValueData("SS_CM_YW",context);
            if(wishesCache != null) {
                binding.editTextTextWishes.setText(wishesCache);
            }
        }
        MainActivity2 mainActivity2 = (MainActivity2)getActivity();
        if(mainActivity2 != null) {
            // Clearing resets the form to empty text, the double type and male, and the listener
            // reaches the fields through the binding captured at that time.
            mainActivity2.setOnClearCacheListener(new MainActivity2.OnClearCacheListener() {
                @Override
                public void OnClearCache() {
                    binding.editTextTextXingShi.setText("");
                    binding.radioButtonDouble.setChecked(true);
                    binding.radioButtonMale.setChecked(true);
                    binding.editTextTextBirthday.setText("");
                    binding.editTextTextWishes.setText("");
                }
            });
        }

        // Hides the soft keyboard when tapping outside the inputs
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If getActivity() returns null here the call throws, and the empty catch
                    // absorbs it so the tap does nothing.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm!=null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    }
                } catch(Exception e) {
                }
            }
        };
        // Only these two background containers hide the keyboard; taps on the inputs themselves
        // keep it open.
        binding.tableLayout.setOnClickListener(onClickListener);
        binding.relativeLayout.setOnClickListener(onClickListener);

        binding.buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity2 mainActivity2 = (MainActivity2)getActivity();
                // The surname is trimmed before any check, so whitespace-only input is reported as
                // empty.
                String xingShi = binding.editTextTextXingShi.getText().toString().trim();
                if(xingShi.isEmpty()) {
                    Toast.makeText(mainActivity2,getString(R.string.qm_tips_notext),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts one or more characters in the range U+4E00 to U+9FA5 only, so any Latin
                // letter, digit or inner space fails.
                String regex = "^[\u4e00-\u9fa5]+$";
                if(!xingShi.matches(regex)) {
                    Toast.makeText(mainActivity2,getString(R.string.qm_tips_mustcn),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty input was already rejected, so in practice only more than two characters
                // is refused; a three-character surname fails and one or two pass.
                if(xingShi.length() > 2 || xingShi.length() < 1) {
                    Toast.makeText(mainActivity2,getString(R.string.qm_tips_lentherr),Toast.LENGTH_SHORT).show();
                    return;
                }
                String shouhu = binding.editTextTextWishes.getText().toString().trim();
                // Wishes may be empty; the limit counts UTF-16 chars after trimming, so 21
                // characters are rejected.
                if(shouhu.length() > 20) {
                    Toast.makeText(mainActivity2,getString(R.string.qm_tips_wishes),Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean rbSingle = binding.radioButtonSingle.isChecked();
                boolean rbDouble = binding.radioButtonDouble.isChecked();
                // Query type codes are zero-based: single gives 0, double gives 1, and any other
                // state, including no checked button, gives 2. The saved codes in onDestroyView
                // start at 1 instead.
                String type = "0";
                if(rbSingle) {
                    type = "0";
                } else if(rbDouble) {
                    type = "1";
                } else {
                    type = "2";
                }

                boolean rbMale = binding.radioButtonMale.isChecked();
                // Male sends 0; anything else, including female, sends 1.
                String gender = "0";
                if(rbMale) {
                    gender = "0";
                } else {
                    gender = "1";
                }

                // The birthday is not validated and may be sent as an empty parameter.
                String birthday = binding.editTextTextBirthday.getText().toString().trim();

                Intent intent = new Intent(mainActivity2, MmtActivity.class);
                intent.putExtra("title",getString(R.string.qm_result_page_title) );
                intent.putExtra("flag","qiming");
                StringBuilder url = new StringBuilder();
                url.append("https://m.namesite.example/m/qiming.aspx");
                // Each value is percent-encoded as UTF-8, so a surname like 张 becomes %E5%BC%A0.
                // If encoding throws, the empty catch leaves the URL built up to that point.
                try {
                    String encoding = "UTF-8";
                    url.append("?");
                    url.append("xs=").append(URLEncoder.encode(xingShi, encoding));
                    url.append("&gen=").append(URLEncoder.encode(gender, encoding));
                    url.append("&typ=").append(URLEncoder.encode(type, encoding));
                    url.append("&bth=").append(URLEncoder.encode(birthday, encoding));
                    url.append("&wsh=").append(URLEncoder.encode(shouhu, encoding));
                    url.append("&android=isandroid");
                } catch(Exception ignore) {
                }

                intent.putExtra("url",url.toString());
                // Request code 2 is the value onActivityResult checks before it switches tabs.
                startActivityForResult(intent,2);
            }
        });

        binding.textViewExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab switching goes through the activity's shared navigation view, and nothing
                // happens if it is null.
                BottomNavigationView bnv = ((MainActivity2)getActivity()).mNavView;
                if(bnv != null) {
                    bnv.setSelectedItemId(R.id.navigation_expert);
                }
            }
        });

        binding.textViewVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomNavigationView bnv = ((MainActivity2)getActivity()).mNavView;
                // The VIP page is opened only when the navigation view exists. It uses the same
                // title, flag and request code as a submit, so its result is handled the same way.
                if(bnv != null) {
                    Intent intent = new Intent(context, MmtActivity.class);
                    intent.putExtra("title",getString(R.string.qm_result_page_title) );
                    intent.putExtra("flag","qiming");
                    intent.putExtra("url","https://m.namesite.example/m/vip.aspx");
                    startActivityForResult(intent,2);
                }
            }
        });

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 2 with RESULT_OK and a "data_return" string switches tabs; "0",
        // "1", "3" and "4" map to home, ceming, expert and my, and any other value leaves the tab
        // unchanged.
        if(requestCode == 2){
            // MmtActivity return.
            if(resultCode == Activity.RESULT_OK) {
                // A missing intent or a missing "data_return" extra leaves the current tab
                // unchanged.
                if(data != null) {
                    String result = data.getStringExtra("data_return");
                    if(result != null) {
                        BottomNavigationView bnv = ((MainActivity2)getActivity()).mNavView;
                        if(bnv != null) {
                            if(result.equals("0")) {
                                bnv.setSelectedItemId(R.id.navigation_home);
                            } else if(result.equals("1")){
                                bnv.setSelectedItemId(R.id.navigation_ceming);
                            } else if(result.equals("3")){
                                bnv.setSelectedItemId(R.id.navigation_expert);
                            } else if(result.equals("4")){
                                bnv.setSelectedItemId(R.id.navigation_my);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("onDestroyView","onDestroyView");
        MainActivity2 mainActivity2 = (MainActivity2)getActivity();
        if(mainActivity2 != null) {
            // Values are saved before super.onDestroyView and before the binding is cleared,
            // because they are read from the bound views. They use the same keys onCreateView
            // reads back.
            MainActivity2.saveKeyValueData("SS_QM_XS",binding.editTextTextXingShi.getText().toString(),mainActivity2);
            // Saves 1, 2 or 3 for single, double or other, matching the checks in onCreateView.
            MainActivity2.saveKeyValueData("SS_CM_TP",binding.radioButtonSingle.isChecked() ? "1" : (binding.radioButtonDouble.isChecked() ? "2" : "3"),mainActivity2);
            // Saves "1" for male and "2" otherwise; on restore only "2" changes the selection.
            MainActivity2.saveKeyValueData("SS_CM_XB",binding.radioButtonMale.isChecked() ? "1" : "2",mainActivity2);
            MainActivity2.saveKeyValueData("SS_CM_SR",binding.editTextTextBirthday.getText().toString(),mainActivity2);
            MainActivity2.saveKeyValueData("SS_CM_YW",binding.editTextTextWishes.getText().toString(),mainActivity2);
        }
        super.onDestroyView();
        // Cleared last so the saves above can still read the views.
        binding = null;
    }
}
