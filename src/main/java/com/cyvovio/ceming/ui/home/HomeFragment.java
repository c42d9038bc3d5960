/*
 * Builds the home screen from two groups of image and text views. The first group opens a site
 * page in MmtActivity, passing the page address and a title as the "url" and "title" extras with
 * request code 0. onActivityResult reads "data_return" from that activity's result and switches
 * the bottom navigation tab for codes "1" to "4". The second group switches the tab directly. The
 * fragment stores itself in MainActivity2.CurrentFragment, and the binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.cyvovio.ceming.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovio.ceming.MainActivity2;
import com.cyvovio.ceming.MmtActivity;
import com.cyvovio.ceming.R;
import com.cyvovio.ceming.databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private FragmentHomeBinding binding;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        NestedScrollView root = binding.getRoot();
        ((MainActivity2)getActivity()).CurrentFragment = this;


        // The app name title and the wugeceming page are defaults that stay in effect when the
        // clicked id matches no case below.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ViewType", ""+v);
                String actionBarTitle = getString(R.string.app_name_str);
                String url = "https://m.namesite.example/m/wugeceming.aspx";
                // The image and text of each entry share a case, so either view opens the same
                // page, and the title shown is the entry's text label. For example, a tap on
                // imageViewBZ opens bazi.aspx titled with textViewBZ's text.
                switch (v.getId()) {
                    case R.id.imageViewWG:
                    case R.id.textViewWG:
                        actionBarTitle = binding.textViewWG.getText().toString();
                        url = "https://m.namesite.example/m/wugeceming.aspx";
                        break;
                    case R.id.imageViewCY:
                    case R.id.textViewCY:
                        actionBarTitle = binding.textViewCY.getText().toString();
                        url = "https://m.namesite.example/m/chengyu.aspx";
                        break;
                    case R.id.imageViewBZ:
                    case R.id.textViewBZ:
                        actionBarTitle = binding.textViewBZ.getText().toString();
                        url = "https://m.namesite.example/m/bazi.aspx";
                        break;
                    case R.id.imageViewZD:
                    case R.id.textViewZD:
                        actionBarTitle = binding.textViewZD.getText().toString();
                        url = "https://m.namesite.example/m/zidian.aspx";
                        break;
                    case R.id.imageViewXM:
                    case R.id.textViewXM:
                        actionBarTitle = binding.textViewXM.getText().toString();
                        url = "https://m.namesite.example/m/xiaoming.aspx";
                        break;
                    case R.id.imageViewHM:
                    case R.id.textViewHM:
                        actionBarTitle = binding.textViewHM.getText().toString();
                        url = "https://m.namesite.example/m/haoma.aspx";
                        break;
                    case R.id.imageViewDQ:
                    case R.id.textViewDQ:
                        actionBarTitle = binding.textViewDQ.getText().toString();
                        url = "https://m.namesite.example/m/daquan.aspx";
                        break;
                    case R.id.imageViewHZ:
                    case R.id.textViewHZ:
                        actionBarTitle = binding.textViewHZ.getText().toString();
                        url = "https://m.namesite.example/m/qiming/";
                        break;
                    // The intro entry can also be reached from the logo and the description text,
                    // and all four use textViewMMT's label as the title.
                    case R.id.imageViewMMT:
                    case R.id.textViewMMT:
                    case R.id.imageViewLogo:
                    case R.id.textViewMMTDes:
                        actionBarTitle = binding.textViewMMT.getText().toString();
                        url = "https://m.namesite.example/m/intro.aspx";
                        break;
                }
                // Request code 0 here is the code that onActivityResult checks before acting on
                // the result.
                Intent mmtact = new Intent(getActivity(), MmtActivity.class);
                mmtact.putExtra("url", url);
                mmtact.putExtra("title", actionBarTitle);
                // 启动
                HomeFragment.this.startActivityForResult(mmtact, 0);
            }
        };
        binding.imageViewWG.setOnClickListener(listener);
        binding.textViewWG.setOnClickListener(listener);
        binding.imageViewCY.setOnClickListener(listener);
        binding.textViewCY.setOnClickListener(listener);
        binding.imageViewBZ.setOnClickListener(listener);
        binding.textViewBZ.setOnClickListener(listener);
        binding.imageViewZD.setOnClickListener(listener);
        binding.textViewZD.setOnClickListener(listener);
        binding.imageViewXM.setOnClickListener(listener);
        binding.textViewXM.setOnClickListener(listener);
        binding.imageViewHM.setOnClickListener(listener);
        binding.textViewHM.setOnClickListener(listener);
        binding.imageViewDQ.setOnClickListener(listener);
        binding.textViewDQ.setOnClickListener(listener);
        binding.imageViewHZ.setOnClickListener(listener);
        binding.textViewHZ.setOnClickListener(listener);
        binding.imageViewMMT.setOnClickListener(listener);
        binding.textViewMMT.setOnClickListener(listener);
        // textViewMMTDes gets the same listener further down, once its formatted text has been
        // set.
        binding.imageViewLogo.setOnClickListener(listener);

        // The resource stores the markup escaped. Turning "&lt;" and "&gt;" back into "<" and ">"
        // lets Html.fromHtml render tags instead of showing them as text.
        String str = getString(R.string.mmtdeshtml);
        str = str.replace("&lt;","<");
        str = str.replace("&gt;",">");
        binding.textViewMMTDes.setText(Html.fromHtml(str));
        binding.textViewMMTDes.setOnClickListener(listener);

        // This second listener switches bottom navigation tabs instead of starting an activity.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 stands for "no matching tab", so a view outside the three pairs causes no tab
                // change.
                int nItemID = 0;
                int nID = v.getId();
                if (nID == R.id.imageViewCM || nID == R.id.textViewCM){
                    nItemID = R.id.navigation_ceming;
                }
                else if (nID == R.id.imageViewQM || nID == R.id.textViewQM){
                    nItemID = R.id.navigation_qiming;
                }
                else if (nID == R.id.imageViewZJ || nID == R.id.textViewZJ){
                    nItemID = R.id.navigation_expert;
                }
                BottomNavigationView navView = ((MainActivity2)getActivity()).mNavView;
                // The tab is selected only when the activity has a navigation view and the id
                // matched one of the pairs.
                if (navView != null && nItemID != 0){
                    navView.setSelectedItemId(nItemID);
                }
            }
        };
        binding.imageViewCM.setOnClickListener(listener2);
        binding.textViewCM.setOnClickListener(listener2);
        binding.imageViewQM.setOnClickListener(listener2);
        binding.textViewQM.setOnClickListener(listener2);
        binding.imageViewZJ.setOnClickListener(listener2);
        binding.textViewZJ.setOnClickListener(listener2);

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request code 0 that ends with RESULT_OK is handled, and a cancelled
        // result or a missing intent changes nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String returnedData = data.getStringExtra("data_return");
                if (returnedData != null){
                    BottomNavigationView navView = ((MainActivity2)getActivity()).mNavView;
                    if (navView != null) {
                        // "1" selects the ceming tab, "2" the qiming tab, "3" the expert tab and
                        // "4" the my tab. Any other value, such as "5", leaves the current tab
                        // unchanged.
                        if (returnedData.equals("1")) {
                            navView.setSelectedItemId(R.id.navigation_ceming);
                        } else if (returnedData.equals("2")) {
                            navView.setSelectedItemId(R.id.navigation_qiming);
                        } else if (returnedData.equals("3")) {
                            navView.setSelectedItemId(R.id.navigation_expert);
                        } else if (returnedData.equals("4")) {
                            navView.setSelectedItemId(R.id.navigation_my);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed drops references to the destroyed views
        // while the fragment itself may live on.
        binding = null;
    }
}
