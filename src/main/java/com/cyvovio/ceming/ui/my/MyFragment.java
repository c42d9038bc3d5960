/*
 * Shows the orders page in a WebView with zoom, JavaScript and default caching turned on, and with
 * a user agent extended by the app version and device brand. A listener attached to the
 * WebViewClientBase checks each link. Links to another tab's page select that tab on the
 * activity's shared bottom navigation view and return true. All other links return false.
 * onBackPressed steps back through the WebView's history when it can, and otherwise returns false
 * so the caller can handle the press. The binding is only set between onCreateView and
 * onDestroyView.
 */
package com.cyvovio.ceming.ui.my;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovio.ceming.Consts;
import com.cyvovio.ceming.MainActivity2;
import com.cyvovio.ceming.OnBackPressed;
import com.cyvovio.ceming.R;
import com.cyvovio.ceming.UrlLoadingProcessingListener;
import com.cyvovio.ceming.WebChromeClientBase;
import com.cyvovio.ceming.WebViewClientBase;
import com.cyvovio.ceming.databinding.FragmentMyBinding;

public class MyFragment extends Fragment implements OnBackPressed {

    private FragmentMyBinding binding;
    private MyViewModel myViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment through ViewModelProvider(this), so the same instance is
        // returned after a configuration change.
        myViewModel =
                new ViewModelProvider(this).get(MyViewModel.class);

        binding = FragmentMyBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        ((MainActivity2) getActivity()).CurrentFragment = this;
        // Held in final locals so the anonymous listeners below can capture them.
        final WebView webMy = binding.webMy;
        final ProgressBar progressBarMy = binding.progressBarMy;

        final WebSettings webSettings = webMy.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The extra tokens are appended to the platform's default string rather than replacing it,
        // so the server still sees the normal WebView user agent followed by the app version and
        // brand.
        String userAgent = webSettings.getUserAgentString();
        userAgent += " MQQBrowser androidCeMing-mmtNewUI NameSite/" + Consts.getVersion(getActivity());
        // When the brand is null the user agent ends with the version token and nothing after it.
        if (Build.BRAND!= null ){
            userAgent += " " + Build.BRAND;
        }
        webSettings.setUserAgentString(userAgent);
        Log.i("UA", userAgent);
        final Context context = getActivity();
        // Captured by the URL listener, which is how a link click inside this page can change the
        // selected bottom tab.
        final BottomNavigationView navView = ((MainActivity2) getActivity()).mNavView;

        WebViewClientBase webViewClient = new WebViewClientBase(context);
        // Switches to the matching bottom tab instead of loading the page here
        UrlLoadingProcessingListener urlLoadingProcessingListener = new UrlLoadingProcessingListener() {
            @Override
            public boolean OnUrlLoadingProcessing(WebView view, String url) {
                // Lowercasing makes every comparison below case-insensitive.
                url = url.toLowerCase();
                if(url != null) {
                    // Drops the query so only the page path is compared; a link ending in
                    // /m/ceming.aspx?id=5 is matched as /m/ceming.aspx and selects
                    // navigation_ceming.
                    int indexQ = url.indexOf("?");
                    if(indexQ != -1) {
                        url = url.substring(0,indexQ).toLowerCase();
                    }
                    // The site root and two index pages all map to the home tab.
                    if(url.compareTo("https://m.namesite.example/m/cmindex.aspx") == 0 || url.compareTo("https://m.namesite.example/") == 0 || url.compareTo("https://m.namesite.example/m/default.aspx") == 0) {
                        navView.setSelectedItemId(R.id.navigation_home);
                        return true;
                    } else if(url.compareTo("https://m.namesite.example/m/ceming.aspx") == 0) {
                        navView.setSelectedItemId(R.id.navigation_ceming);
                        return true;
                    } else if(url.compareTo("https://m.namesite.example/m/qiming.aspx") == 0) {
                        navView.setSelectedItemId(R.id.navigation_qiming);
                        return true;
                    } else if(url.compareTo("https://m.namesite.example/m/expert.aspx") == 0 || url.compareTo("https://m.namesite.example/m/expert.aspx") == 0) {
                        navView.setSelectedItemId(R.id.navigation_expert);
                        return true;
                    } else if(navView.getSelectedItemId() == R.id.navigation_my || url.compareTo("https://m.namesite.example/m/login.aspx") == 0 || url.compareTo("https://m.namesite.example/m/register.aspx") == 0 || url.compareTo("https://m.namesite.example/m/orders.aspx") == 0) {
                        return false;
                    }
                }
                return false;
            }
        };
        // The progress bar and listener are given to the client before it is installed on the
        // WebView below.
        webViewClient.SetProgressBar(progressBarMy);
        webViewClient.SetUrlLoadingProcessingListener(urlLoadingProcessingListener);
        WebChromeClientBase webChromeClient = new WebChromeClientBase();
        webMy.setWebViewClient(webViewClient);
        webMy.setWebChromeClient(webChromeClient);
        webMy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Consts.WebViewLongClickProcess(webMy, context);
                // Returning false leaves the long press unconsumed after Consts has handled it.
                return false;
            }
        });
        // Loaded once per view creation, so recreating the view reloads the orders page.
        String url = "https://m.namesite.example/m/orders.aspx";
        webMy.loadUrl(url);

        return root;
    }

    @Override
    public boolean onBackPressed() {
        final WebView webMy = binding.webMy;
        // Only consumes the back press while the WebView has history to go back to.
        if(webMy != null && webMy.canGoBack()) {
            webMy.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding because the fragment can outlive its view, and the binding would
        // otherwise keep the destroyed views reachable.
        binding = null;
    }
}
