/*
 * Drives a WebView's navigation. URLs whose host matches a fixed domain pattern load inside the
 * view, sometimes after being rewritten, and all other URLs go to an external ACTION_VIEW intent.
 * Failed or offline page loads are replaced by bundled asset pages. shouldOverrideUrlLoading,
 * onPageStarted and onPageFinished share mIsPageLoading to flag redirects, and the request
 * overload records isForMainFrame for the script injection done when a page finishes. An optional
 * UrlLoadingProcessingListener is asked first before any in-view load or error page, and page
 * cookies are read into Consts or written by synCookies.
 */
package com.cyvovio.ceming;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewClientBase extends WebViewClient{
	
	/**
	 * Only the WebResourceRequest overload of shouldOverrideUrlLoading updates this; it keeps its
	 * default of true until that runs, and onPageFinished reads it to decide whether to inject the
	 * GoBack wrapper.
	 */
	protected boolean isForMainFrame = true;
	protected Pattern OpenInnerDomains = null;

	/**
	 * True from onPageStarted until onPageFinished; a navigation seen in this window is treated as
	 * a redirect.
	 */
	protected boolean mIsPageLoading = false;
	protected  boolean mIsRedirect = false;
	/**
	 * Set by showErrorPage after it chooses a fallback page; nothing in this class resets it.
	 */
	protected  boolean mIsErrorPage = false;

	public String curTryToLoadUrl = "https://m.namesite.example/m/intro.aspx";

	protected ProgressBar progressBar = null;
	/**
	 * Only ever cleared in this class, by the showNames callback in onPageFinished.
	 */
	protected boolean isTabDefaultPage = false;
	
	private UrlLoadingProcessingListener mUrlLoadingProcessingListener = null;
	
	protected Context context = null;
	
	public WebViewClientBase(Context theContext) {
		this.OpenInnerDomains = Pattern.compile("namesite\\.example|alipay\\.com|tenpay\\.com|yeepay\\.com|javascript|file:///|qq\\.com|renren\\.com|192\\.168\\.1\\.75", Pattern.CASE_INSENSITIVE);
		this.context = theContext;
	}
	
	public  void SetProgressBar(ProgressBar thePgBar){
		this.progressBar = thePgBar;
	}
	
	
	public void SetUrlLoadingProcessingListener(UrlLoadingProcessingListener urlLoadingProcessingListener){
		this.mUrlLoadingProcessingListener = urlLoadingProcessingListener;		
	}	

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// On API 21 and later, mixed content is also disabled for the view before the load is
		// cancelled; on older versions only the cancel happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Cancelling means any page with a certificate error fails to load instead of being shown.
		handler.cancel();
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
	    // Redirect to deprecated method, so you can use it in all SDK versions
		isForMainFrame = request.isForMainFrame();
	    String theUrl = request.getUrl().toString();
		if(theUrl != null && theUrl != ""){
			return shouldOverrideUrlLoading(view, theUrl);
		}
		else{
			// Without a usable URL, returning true stops WebView from loading anything.
			return true;
		}
	}

    @Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
    	String theUrl = url;
   	
		// A navigation arriving between onPageStarted and onPageFinished is flagged as a redirect;
		// any other navigation clears the flag.
		if(mIsPageLoading == true){ 
			this.mIsRedirect = true; 
			Log.i("WebViewManger", "进行了重定向操作");
		}
		else{
			this.mIsRedirect = false; 
		}

    	try{
			// For the qiming page, the qmdata cookie is unpacked into saved preferences before
			// navigation goes on. For example, the cookie "a=1; qmdata=xing%3DA%26gender%3D0"
			// yields the trimmed piece "qmdata=xing%3DA%26gender%3D0", which decodes to
			// "xing=A&gender=0". That saves SS_QM_XS=A and SS_CM_XB=1.
			if(url.toLowerCase().startsWith("https://m.namesite.example/m/qiming.aspx")){
				CookieManager cookieManager = CookieManager.getInstance();
				String cookieString = cookieManager.getCookie(url);
				Log.i("cookies: ", cookieString);
				String[] cookies = null;
				String qmdata = "";
				if(cookieString != null && cookieString.indexOf("qmdata") != -1){
					cookies = cookieString.split(";");
					for(int i = 0;i < cookies.length;i++){
						if(cookies[i].indexOf("qmdata") != -1){
							qmdata = cookies[i].trim();
							break;
						}
					}
				}
				Log.i("qmdata: ", qmdata);
				String[] qmdataPair = qmdata.split("=");
				// The cookie is used only if splitting on "=" gives exactly two parts, so an
				// encoded value that still contains a raw "=" is ignored.
				if(qmdataPair.length == 2 && qmdataPair[0].compareToIgnoreCase("qmdata") == 0){
					qmdata = qmdataPair[0];
					String params = java.net.URLDecoder.decode(qmdataPair[1], "UTF-8");					
					Log.i("qmdata param: ", params);
					String[] paramArray = params.split("&");
					String[] qmParam = null;
					String qmKey = "";
					String qmValue = "";
					for(int i = 0;i < paramArray.length;i++){
						qmParam = paramArray[i].split("=");
						if(qmParam.length == 2){
							qmKey = qmParam[0];
							qmValue = java.net.URLDecoder.decode(qmParam[1], "UTF-8");
							if(qmKey.compareToIgnoreCase("xing") == 0){
								Consts.saveKeyValueData("SS_QM_XS", qmValue, context);
							}
							if(qmKey.compareToIgnoreCase("gender") == 0){
								// A gender value of "0" is stored as "1", and every other value is
								// stored as "2".
								Consts.saveKeyValueData("SS_CM_XB", qmValue.compareToIgnoreCase("0") == 0 ? "1" : "2", context);
							}
							if(qmKey.compareToIgnoreCase("birth") == 0){
								Consts.saveKeyValueData("SS_CM_SR", qmValue, context);
							}
						}
					}
				}
			}
		} catch(Exception ex){
			
		}
   	    
		if(isInnerUrl(url)){
						
			// Every expert.aspx variant, query string included, collapses to the bare expert page
			// URL.
			if(url.toLowerCase().startsWith("https://m.namesite.example/m/expert.aspx")){
				theUrl = "https://m.namesite.example/m/expert.aspx";
			}
			
			// Only the part before "?" is compared, so the site root or default.aspx with any
			// query is redirected to cmindex.aspx.
			int questionMarkPos = theUrl.indexOf("?");
			String theUrlTmp = theUrl;
			if(questionMarkPos != -1){
				theUrlTmp = theUrl.substring(0, questionMarkPos).toLowerCase();
			}
			if(theUrlTmp.equalsIgnoreCase("https://m.namesite.example/") || theUrlTmp.equalsIgnoreCase("https://m.namesite.example/m/default.aspx")){
				theUrl = "https://m.namesite.example/m/cmindex.aspx";//首页改成此页
			}
			
			// This is an exact match against the possibly rewritten URL, so a youhuiquan URL with
			// a query string takes the plain branch below.
			if(theUrl.compareToIgnoreCase("https://m.namesite.example/m/youhuiquan.aspx") == 0){
				Map<String, String> wxHeaders = new HashMap<String, String>();
				String wxShareSuccess =  Consts.getKeyValueData(Consts.WX_SHARE_SUCCESS, context);
				// When the share flag is stored as "1", it is sent both as a cookie on the URL's
				// host and as a request header of the same name.
				if(wxShareSuccess != null && wxShareSuccess.compareToIgnoreCase("1") == 0){
					synCookies(context, theUrl, Consts.WX_SHARE_SUCCESS + "=1");
					wxHeaders.put(Consts.WX_SHARE_SUCCESS, "1");
				}
				if(this.mUrlLoadingProcessingListener != null){
					// The listener gets first refusal; returning true means it handled the URL and
					// the view loads nothing.
					boolean isUrlLoadingProcessed = this.mUrlLoadingProcessingListener.OnUrlLoadingProcessing(view, theUrl);
					if(isUrlLoadingProcessed){
						return true;
					}
				}
				view.loadUrl(theUrl, wxHeaders);
			}
			else{
				if(this.mUrlLoadingProcessingListener != null){
					boolean isUrlLoadingProcessed = this.mUrlLoadingProcessingListener.OnUrlLoadingProcessing(view, theUrl);
					if(isUrlLoadingProcessed){
						return true;
					}
				}
				view.loadUrl(theUrl);
			}
			
		}
		else{
			// Non-inner URLs are handed to whichever app handles ACTION_VIEW. If startActivity
			// throws (for example when no app matches), a long toast is shown instead.
			try {
	        	Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(android.net.Uri.parse(url));
	            context.startActivity(intent);			
		    } catch (Exception e) {
		    	Toast.makeText(context, "抱歉，打开页面失败，请试试其他功能吧。", Toast.LENGTH_LONG).show();
		    }
		}
		
		// Always returns true: the URL was either loaded explicitly with loadUrl, handed to an
		// intent, or handled by the listener, so WebView never loads it itself.
		return true;  
    } 

	private boolean isInnerUrl(String url) {
		String lower = url.toLowerCase();
		if(lower.startsWith("file://")){
			return this.OpenInnerDomains.matcher(url).find();
		}
		if(!lower.startsWith("http://") && !lower.startsWith("https://")){
			return false;
		}
		String host = Uri.parse(url).getHost();
		if(host == null || host.length() == 0){
			return false;
		}
		Matcher m = this.OpenInnerDomains.matcher(host);
		// Every match is tried in turn, since an earlier match at a wrong position does not rule
		// out a later one.
		while(m.find()){
			if(m.end() == host.length() && (m.start() == 0 || host.charAt(m.start() - 1) == '.')){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(url != null && !url.startsWith("file:///")){
			this.curTryToLoadUrl = url;
		}
		// When offline, any non-file load is replaced by the error page at once. Returning here
		// skips super, leaves the progress bar hidden and leaves mIsPageLoading unchanged.
		if(!this.isConnected(context) && (!url.toLowerCase().startsWith("file:///"))){
			this.showErrorPage(view, url);
			return;
		}
    	if(this.progressBar != null)
    		this.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
		this.mIsPageLoading = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
    	if(this.progressBar != null){
    		this.progressBar.setVisibility(View.INVISIBLE);
    	}
    	
		try {  
	        Log.i("CALL JS", "Start call");  
	        // evaluateJavascript hands back the expression's value JSON-encoded, so a showNames of
	        // 1 arrives as "1". Any single character other than "0" clears isTabDefaultPage.
	        view.evaluateJavascript("showNames", new ValueCallback<String>() {
	            @Override
	            public void onReceiveValue(String s) {
	                Log.i("CALL JS VALUE IS ", s);
	                if(s != null && s.length() == 1 && !s.equals("0")){
	                	isTabDefaultPage = false;
	                }
	            }
	        });
			// With no back history, every .nav_back element is hidden.
			if(!view.canGoBack()){
				view.evaluateJavascript("var nbs = document.querySelectorAll('.nav_back');for(i in nbs){nbs[i].style.display='none';}", new ValueCallback<String>() {
		            @Override
		            public void onReceiveValue(String s) {
		                Log.i("CALL JS VALUE IS ", s);
		            }
		        });
			}
		} catch (Exception e) {
			Log.e("CALL JS", e.getMessage());
		}
		
		try {  
			if(this.isForMainFrame){
				Log.i("GO Back inject", "Start call " + url);
				// Wraps window.GoBack once per page, guarded by window.goBackChanged so repeated
				// finish events do not wrap it twice. The wrapper notifies
				// window.control.goBackButtonClicked(true) when showNames is unset, calls the old
				// GoBack, and hides .nav_back when showNames is 0. If there was no GoBack, it also
				// rewires the first .nav_back link's onclick to it.
				view.evaluateJavascript("if(!window.goBackChanged) { "
						+ "var oldGoBack = window.GoBack;if(!window.goBackChanged) { window.GoBack = function() {if(window.control && window.control.goBackButtonClicked){if(!window.showNames){window.control.goBackButtonClicked(true);} } if(oldGoBack){oldGoBack();} if(typeof(showNames) != 'undefined' && showNames == 0){var nbs = document.querySelectorAll('.nav_back');nbs.forEach(function(a){a.style.display='none';})} };var tempA = document.querySelector('.nav_back a'); if(!oldGoBack && tempA && tempA.href){tempA.setAttribute('onclick', 'window.GoBack()');} window.goBackChanged = 1;}"
						+ "}", new ValueCallback<String>() {
		            @Override
		            public void onReceiveValue(String s) {
		            }
		        });
			}		        
		} catch (Exception e) {
			Log.e("GO Back inject", e.getMessage());
		}
		
		  
		try {  
			// Writes the app_name string resource into any element with id appName, by splicing it
			// into a single-quoted script literal.
			view.evaluateJavascript("var spAppName = document.getElementById('appName');if(spAppName){spAppName.innerHTML= '" + context.getString(R.string.app_name) + "';}", new ValueCallback<String>() {
	            @Override
	            public void onReceiveValue(String s) {
	            }
	        });
		} catch (Exception e) {
			Log.e("spAppName inject", e.getMessage());
		}
		super.onPageFinished(view, url);
		// Cleared last, so a navigation triggered during the injections above still counts as a
		// redirect.
		this.mIsPageLoading = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only failures whose URL contains .htm, .aspx or .asp (which also cover .html and .aspx),
		// or is the cmindex page over http or https, are handled. Errors for any other resource
		// are ignored.
		if(failingUrl.indexOf(".htm") != -1
			||
			failingUrl.indexOf(".aspx") != -1
			||
			failingUrl.indexOf(".asp") != -1
			||
			failingUrl.indexOf(".html") != -1
			||
			failingUrl.compareToIgnoreCase("https://m.namesite.example/m/cmindex.aspx") == 0
			||
			failingUrl.compareToIgnoreCase("https://m.namesite.example/m/cmindex.aspx".replace("https:", "http:")) == 0
		){
			
		}
		else{
			return;
		}
		
		try {
			view.stopLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The current body is blanked before the fallback page loads, so the failed content is not
		// left visible.
		view.loadUrl("javascript:document.body.innerHTML=\"\"");
		showErrorPage(view, failingUrl);			
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Only main-frame failures are forwarded to the older overload; subresource errors are
		// dropped.
		if (request.isForMainFrame()) {
			this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
		}
	}

	
	/**
	 * The listener is asked first. Otherwise the view is blanked and a bundled asset is chosen by
	 * an exact, case-insensitive match of the URL over https or http, with error.html for anything
	 * else. A URL with a query string therefore falls through to error.html.
	 */
	protected void showErrorPage(WebView webView, String curUrl){
		try {
			if(this.mUrlLoadingProcessingListener != null){
				boolean isUrlLoadingProcessed = this.mUrlLoadingProcessingListener.OnUrlLoadingProcessing(webView, curUrl);
				if(isUrlLoadingProcessed){
					return;
				}
			}
			
			if(webView != null){
				webView.loadUrl("javascript:document.body.innerHTML='';");
				
				if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/cmindex.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/cmindex.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/mmt.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/qiming.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/qiming.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/qiming.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/ceming.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/ceming.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/ceming.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/bazi.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/bazi.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/bazi.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/gongsi.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/gongsi.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/gongsiqiming.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/gongsicm.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/gongsicm.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/gongsiceming.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/expert.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/expert.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/expert.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/zidian.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/zidian.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/zidian.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/engname.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/engname.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/engname.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/intro.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/intro.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/about.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/xiaoming.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/xiaoming.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/xiaoming.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/app.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/app.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/app.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/wannianli.aspx") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/wannianli.aspx".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/wannianli.html");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/policy-cm-py.htm") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/policy-cm-py.htm".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/policy.htm");
				}
				else if(curUrl.compareToIgnoreCase("https://m.namesite.example/m/policy-cm-am.htm") == 0 || curUrl.compareToIgnoreCase("https://m.namesite.example/m/policy-cm-am.htm".replace("https:", "http:")) == 0){
					webView.loadUrl("file:///android_asset/html/policy-am.htm");
				}
				else{
					webView.loadUrl("file:///android_asset/html/error.html");
				}
			}
			
			// This is set even when webView is null and nothing was loaded.
			mIsErrorPage = true;
		} catch (Exception e) {
			// Any failure while choosing or loading the page is reported as a short toast of the
			// exception message.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	public static boolean isConnected(Context context) {

		// If the HasShownPolicy lookup yields null or the empty literal, this reports connected
		// without asking ConnectivityManager. That lets file-less loads go ahead until the policy
		// has been shown.
		String showPolicy = Consts.getKeyValueData("HasShownPolicy", context);
		if(showPolicy == null || showPolicy == "")
			return true;
		
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Reports connected as soon as any network in the list is in the CONNECTED state,
                // and false if there is none.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	public static void synCookies(Context context, String url, String cookies) { 
		try {  
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {  
				CookieSyncManager.createInstance(context);  
			}  
			CookieManager cookieManager = CookieManager.getInstance();  
			cookieManager.setAcceptCookie(true);  
			Uri u = Uri.parse(url);
			// Appends a domain equal to the URL's host and a fixed far-future expiry. For example,
			// "K=1" for a page on m.namesite.example becomes
			// "K=1;domain=m.namesite.example;expires=Thu, 30 Dec 2100 16:00:00 GMT;".
			if(!cookies.endsWith(";"))
				cookies = cookies + ";";
			cookies = cookies + "domain=" + u.getHost() + ";expires=Thu, 30 Dec 2100 16:00:00 GMT;";  
			cookieManager.setCookie(url, cookies);  
			// Before API 21 the CookieSyncManager instance created above must be synced. flush
			// then writes the cookie store to persistent storage on every version.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.getInstance().sync();
			}
			CookieManager.getInstance().flush();
		} catch (Exception e) {
			// Failures are only printed, so a cookie that was not written gives no sign to the
			// caller.
			e.printStackTrace();  
		}
	}  
}
