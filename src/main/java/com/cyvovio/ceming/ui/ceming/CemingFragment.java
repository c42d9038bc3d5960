/*
 * Shows a form of name, single or double type, gender and birthday, and sends a validated request
 * to a result screen. onCreateView inflates the form, fills it from key-value data stored through
 * MainActivity2, and wires listeners: a birthday picker, a name watcher that picks the single or
 * double radio button, keyboard hiding, submit and a tab switch. Submit checks the name, builds a
 * query URL and starts MmtActivity with request code 1; onActivityResult maps its reply to a
 * bottom-navigation tab. onDestroyView writes the form back to storage before dropping the
 * binding.
 */
package com.cyvovio.ceming.ui.ceming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovio.ceming.DateTimePicker;
import com.cyvovio.ceming.MainActivity2;
import com.cyvovio.ceming.MmtActivity;
import com.cyvovio.ceming.R;
import com.cyvovio.ceming.databinding.FragmentCemingBinding;

import java.net.URLEncoder;

public class CemingFragment extends Fragment {

    private CemingViewModel cemingViewModel;
    private FragmentCemingBinding binding;
    /**
     * One picker instance for the fragment's lifetime; each tap on the birthday field calls init
     * again with the current activity and the field to fill.
     */
    private final DateTimePicker dateTimePicker = new DateTimePicker();

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        cemingViewModel =
                new ViewModelProvider(this).get(CemingViewModel.class);

        // Inflated without attaching because onCreateView must return the root for the fragment
        // manager to attach.
        binding = FragmentCemingBinding.inflate(inflater, container, false);
        NestedScrollView root = binding.getRoot();

        ((MainActivity2)getActivity()).CurrentFragment = this;

        binding.editTextTextBirthday.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                dateTimePicker.init(getActivity(),binding.editTextTextBirthday);
            }
        });

        // Restores the last form state saved in onDestroyView; a missing key leaves the layout
        // default in place.
        MainActivity2 activity = (MainActivity2)getActivity();
        if (activity != null) {
            String SSCMXM = MainActivity2.getKeyValueData("SS_CM_XM",activity);
            if (SSCMXM != null) {
                binding.editTextTextName.setText(SSCMXM);
            }
            String SSCMXS = MainActivity2.getKeyValueData("SS_CM_XS",activity);
            if (SSCMXS != null) {
                // Only "2" selects double here, matching the "2" that onDestroyView stores when
                // the single button is unchecked.
                if (SSCMXS.equals("2")) binding.radioButtonDouble.setChecked(true);
            }
            String SSCMXB = MainActivity2.getKeyValueData("SS_CM_XB",activity);
            if (SSCMXB != null) {
                // Only "2" selects female; onDestroyView stores "1" when male is checked and "2"
                // otherwise.
                if (SSCMXB.equals("2")) binding.radioButtonFemale.setChecked(true);
            }
            String SSCMSR = MainActivity2.getKeyValueData("SS_CM_SR",activity);
            if (SSCMSR != null) {
                binding.editTextTextBirthday.setText(SSCMSR);
            }
        }

        activity = (MainActivity2)getActivity();
        if (activity != null) {
            // Resets the form to an empty name and birthday, with single and male selected, when
            // MainActivity2 signals a cache clear.
            activity.setOnClearCacheListener(new MainActivity2.OnClearCacheListener() {
                @Override
                public void OnClearCache() {
                    binding.editTextTextName.setText("");
                    binding.radioButtonSingle.setChecked(true);
                    binding.radioButtonMale.setChecked(true);
                    binding.editTextTextBirthday.setText("");
                }
            });
        }


        binding.editTextTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            // Guesses the name type from its length once the text is made up entirely of
            // characters in U+4E00 to U+9FA5: four or more characters select double, fewer select
            // single, so a three-character name selects single.
            public void afterTextChanged(Editable s){
                String text =s.toString().trim();
                // Empty or mixed text returns early and leaves the radio buttons as they were.
                if(!text.matches("^[\u4e00-\u9fa5]+$")) {
                    return;
                }
                if(text.length()>=4){
                    binding.radioButtonDouble.setChecked(true);
                }
                else{
                    binding.radioButtonSingle.setChecked(true);
                }
            }
        });

        // Shared by the table and relative layouts so that tapping outside the inputs hides the
        // soft keyboard.
        View.OnClickListener handleClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                //隐藏键盘
                    MainActivity2 activity = (MainActivity2)getActivity();
                    // If the fragment is detached, activity is null and the call throws; the empty
                    // catch turns that into a tap with no effect.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }catch (Exception e){}
            }
        };
        binding.tableLayout.setOnClickListener(handleClick);
        binding.relativeLayout.setOnClickListener(handleClick);


        // Checks run in order, and the first failure shows a toast and stops: empty name,
        // characters outside U+4E00 to U+9FA5, length outside 2 to 4, then a type that contradicts
        // the length.
        binding.buttonSubmit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                MainActivity2 activity = (MainActivity2)getActivity();
                String mingzi = binding.editTextTextName.getText().toString().trim();
                if(mingzi.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.cm_tips_notext), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!mingzi.matches("^[\u4e00-\u9fa5]+$")) {
                    Toast.makeText(activity, getString(R.string.cm_tips_mustcn), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mingzi.length()>4 || mingzi.length()<2){
                    Toast.makeText(activity, getString(R.string.cm_tips_lentherr), Toast.LENGTH_SHORT).show();
                    return;
                }
                // These codes differ from the ones saved in onDestroyView: here single is "1" and
                // double "2", male is "0" and female "1".
                String xs = binding.radioButtonSingle.isChecked()? "1":"2";
                String xb = binding.radioButtonMale.isChecked()?"0":"1";
                String birthday = binding.editTextTextBirthday.getText().toString().trim();
                int i = mingzi.length();

                // A four-character name cannot be single and a two-character name cannot be
                // double; three characters pass with either type.
                if( i == 4 && xs.equals("1") ){
                    Toast.makeText(activity, getString(R.string.cm_tips_xserr1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if( i == 2 && xs.equals("2") ){
                    Toast.makeText(activity, getString(R.string.cm_tips_xserr2), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(activity, MmtActivity.class);
                intent.putExtra("title", getString(R.string.cm_result_page_title));
                intent.putExtra("flag", "ceming");
                StringBuilder buf = new StringBuilder();
                buf.append("https://m.namesite.example/m/ceming.aspx");
                // Each value is percent-encoded as UTF-8, so non-ASCII characters survive in the
                // query; if encoding throws, the URL keeps only the parameters appended before the
                // failure.
                try {
                    buf.append("?");
                    buf.append("xm=").append(URLEncoder.encode(mingzi, "UTF-8"));
                    buf.append("&gen=").append(URLEncoder.encode(xb, "UTF-8"));
                    buf.append("&typ=").append(URLEncoder.encode(xs, "UTF-8"));
                    buf.append("&bth=").append(URLEncoder.encode(birthday, "UTF-8"));
                    buf.append("&android=").append(URLEncoder.encode("isandroid", "UTF-8"));
                    buf.append("&disablebz=").append(URLEncoder.encode("0", "UTF-8"));
                } catch (Exception e) {

                }
                intent.putExtra("url", buf.toString());
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        binding.textViewExpert.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                MainActivity2 activity = (MainActivity2)getActivity();
                // Switches to the expert tab through the activity's bottom navigation, doing
                // nothing when that view is null.
                BottomNavigationView mNavView = activity.mNavView;

                if(mNavView!=null){
                    mNavView.setSelectedItemId(R.id.navigation_expert);
                }

            }
        });
        return root;
    }
    /**
     * Handles the reply from MmtActivity: with RESULT_OK and a data_return extra, "0" selects
     * home, "2" qiming, "3" expert and "4" my. Any other code, a missing extra or a cancelled
     * result changes nothing.
     */
    public  void onActivityResult(int id, int result, Intent data){
        if(id==1){
            if(result == Activity.RESULT_OK){
                if(data!=null){
                    String callbackType = data.getStringExtra("data_return");
                    if(callbackType != null){
                        MainActivity2 activity = (MainActivity2) getActivity();
                        BottomNavigationView mNavView = activity.mNavView;
                        if(mNavView ==null)return;
                        if(callbackType.equals("0")){
                            mNavView.setSelectedItemId(R.id.navigation_home);
                        }
                        else if(callbackType.equals("2")) {
                            mNavView.setSelectedItemId(R.id.navigation_qiming);
                        }
                        else if(callbackType.equals("3")) {
                            mNavView.setSelectedItemId(R.id.navigation_expert);
                        }
                        else if(callbackType.equals("4")) {
                            mNavView.setSelectedItemId(R.id.navigation_my);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("onDestroyView", "onDestroyView");
        // Saving happens before super.onDestroyView and before binding is cleared, because every
        // read here goes through binding.
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {
            MainActivity2.saveKeyValueData("SS_CM_XM", binding.editTextTextName.getText().toString(), activity);
            MainActivity2.saveKeyValueData("SS_CM_XS", binding.radioButtonSingle.isChecked() ? "1" : "2", activity);
            MainActivity2.saveKeyValueData("SS_CM_XB", binding.radioButtonMale.isChecked() ? "1" : "2", activity);
            MainActivity2.saveKeyValueData("SS_CM_SR", binding.editTextTextBirthday.getText().toString(), activity);
        }
        super.onDestroyView();
        // Drops the view references so the binding does not outlive the fragment's views.
        binding = null;
    }
}
