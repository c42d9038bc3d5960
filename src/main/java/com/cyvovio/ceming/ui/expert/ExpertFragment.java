/*
 * Shows the site's expert page in a WebView and keeps it in step with the activity's bottom
 * navigation. onCreateView sets up zoom, JavaScript, caching and an extended user agent. It
 * installs a WebViewClientBase whose listener maps known site pages to navigation tabs and then
 * loads the expert page. The fragment also stores itself in MainActivity2.CurrentFragment.
 * onBackPressed walks back through the WebView's history, and the binding it reads is valid only
 * between onCreateView and onDestroyView.
 */
package com.cyvovio.ceming.ui.expert;

import android.annotation.SuppressLint;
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

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.cyvovio.ceming.databinding.FragmentExpertBinding;

public class ExpertFragment extends Fragment implements OnBackPressed {

    private ExpertViewModel expertViewModel;
    private FragmentExpertBinding binding;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        expertViewModel =
                new ViewModelProvider(this).get(ExpertViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; attaching here as well would add the view twice.
        binding = FragmentExpertBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        ((MainActivity2)getActivity()).CurrentFragment = this;

        final WebView webExpert = binding.webExpert;
        final ProgressBar progressBarExpert = binding.progressBarExpert;
        final WebSettings webSettings = webExpert.getSettings();
        // Zoom is allowed both by pinch gesture and by the built-in zoom controls.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached resources while they are still valid and goes to the network
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The stock user agent is kept, and fixed tokens, the app version from Consts.getVersion
        // and, when available, the device brand are appended, giving a string ending like
        // "NamingApp/<version> <brand>".
        String agent = webSettings.getUserAgentString();
        agent += " MQQBrowser androidCeMing-appNewUI NamingApp/"+ Consts.getVersion(getActivity());
        if (Build.BRAND != null)
            agent += " " + Build.BRAND;
        webSettings.setUserAgentString(agent);
        // Logs the final user agent under the "UA" tag so it can be checked in logcat.
        Log.i("UA", agent);

        final Context context = getActivity();
        // The navigation view is captured once here, and the URL listener below uses this
        // reference every time a link is followed.
        final BottomNavigationView navView = ((MainActivity2)getActivity()).mNavView;

        WebViewClientBase webViewClient = new WebViewClientBase(context);
        // Returning true means the URL was handled by switching to a bottom navigation tab, and
        // returning false leaves the URL to the WebViewClientBase.
        UrlLoadingProcessingListener urlLoadingProcessingListener = new UrlLoadingProcessingListener() {
            @Override
            public boolean OnUrlLoadingProcessing(WebView view, String url) {
                // Lowercasing makes every comparison below case-insensitive.
                String curUrl = url.toLowerCase();
                if (curUrl != null){
                    // Everything from the first "?" is dropped, so a link ending
                    // "m/ceming.aspx?id=5" is cut to "m/ceming.aspx" and still selects the ceming
                    // tab.
                    int nPos = curUrl.indexOf("?");
                    if (nPos != -1)
                        curUrl = curUrl.substring(0, nPos).toLowerCase();
                    // Three different addresses all count as the home page and select the home
                    // tab.
                    if (curUrl.compareTo("https://m.namesite.example/m/cmindex.aspx") == 0 || curUrl.compareTo("https://m.namesite.example/") == 0
                            || curUrl.compareTo("https://m.namesite.example/m/default.aspx") == 0){
                        navView.setSelectedItemId(R.id.navigation_home);
                        return true;
                    }
                    if (curUrl.compareTo("https://m.namesite.example/m/ceming.aspx") == 0){
                        navView.setSelectedItemId(R.id.navigation_ceming);
                        return true;
                    }
                    if (curUrl.compareTo("https://m.namesite.example/m/qiming.aspx") == 0){
                        navView.setSelectedItemId(R.id.navigation_qiming);
                        return true;
                    }
                    // The expert page itself returns false so it stays in this WebView instead of
                    // reselecting its own tab.
                    if (curUrl.compareTo("https://m.namesite.example/m/expert.aspx") == 0 || curUrl.compareTo("https://m.namesite.example/m/expert.aspx") == 0){
                        return false;
                    }
                    // The orders page belongs to the "my" tab.
                    if (curUrl.compareTo("https://m.namesite.example/m/orders.aspx") == 0){
                        navView.setSelectedItemId(R.id.navigation_my);
                        return true;
                    }

                }
                // Any URL not listed above returns false and is not turned into a tab switch.
                return false;
            }
        };
        // The same client drives the progress bar and consults the listener above.
        webViewClient.SetProgressBar(progressBarExpert);
        webViewClient.SetUrlLoadingProcessingListener(urlLoadingProcessingListener);

        WebChromeClientBase webChromeClient = new WebChromeClientBase();

        webExpert.setWebViewClient(webViewClient);
        webExpert.setWebChromeClient(webChromeClient);

        // set webview on long click listener
        webExpert.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, so the WebView's default
                // long-press handling still runs after Consts.WebViewLongClickProcess.
                Consts.WebViewLongClickProcess(webExpert, context);
                return false;
            }
        });
        // The initial load happens only after the client is installed, so the listener sees every
        // navigation that follows.
        webExpert.loadUrl("https://m.namesite.example/m/expert.aspx");

        return root;
    }

    /**
     * Returns true when a step back in WebView history was taken and false when there is none,
     * leaving the back press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        final WebView webExpert = binding.webExpert;
        if (webExpert!=null && webExpert.canGoBack()) {
            webExpert.goBack();
            return true;
        }
        else {
            return false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared here to drop view
        // references. Code that runs after this point must not use the binding.
        binding = null;
    }
}
