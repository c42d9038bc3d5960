/*
 * Main screen of the app: it hosts a bottom-navigation UI with five top-level tabs under a custom
 * title bar that shows network status, and it gates first use behind a consent dialog. Until the
 * stored "HasShownPolicy" flag reads "true", no update check, usage report or promotion check
 * runs. A single broadcast receiver reacts to connectivity changes, Weixin share results,
 * promotion links and finished downloads. Static helpers keep a small key-value store in the
 * "Data" SharedPreferences file and write WebView cookies, using the static context field when no
 * Context is passed. The lifecycle callbacks share a static status counter that detects a round
 * trip to an app market and then records a reward flag.
 */
package com.cyvovio.ceming;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvovio.ceming.databinding.ActivityMain2Binding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.UUID;

public class MainActivity2 extends AppCompatActivity {
    /**
     * These constants serve as broadcast action names, as SharedPreferences keys and, for
     * WX_SHARE_SUCCESS, also as a cookie name. Each value equals its own field name, so it is
     * identical in every role.
     */
    public static String PROMOTION_URL_MESSAGE = "PROMOTION_URL_MESSAGE";
    public static String SHORTCUT_ADDED_KEY = "SHORTCUT_ADDED_KEY";
    public static String UNIQUEID_KEY = "UNIQUEID_KEY";
    public static String WX_SHARE_MESSAGE = "WX_SHARE_MESSAGE";
    public static String WX_SHARE_SUCCESS = "WX_SHARE_SUCCESS";

    private ActivityMain2Binding binding;
    /**
     * Holds the most recently created instance of this activity. The static helpers
     * clearWebViewCookies, synCookies and launchAppDetail fall back on it when they have no
     * Context of their own.
     */
    private static Context context;

    /**
     * Replaced with an empty Bundle on every onCreate, so nothing stored here survives the
     * activity being recreated.
     */
    public Bundle savedState;
    public final Bundle needLoadUrl=new Bundle();
    public Fragment CurrentFragment=null;

    /**
     * Only one listener is kept, and a later set call replaces the earlier one. It runs first in
     * the clear-cache menu action, and anything it throws is swallowed there.
     */
    private OnClearCacheListener onClearCacheListener;
    public void setOnClearCacheListener(OnClearCacheListener onClearCacheListener) {
        this.onClearCacheListener = onClearCacheListener;
    }
    public interface OnClearCacheListener{
        public void OnClearCache();
    }

    /**
     * Called from onResume and on every connectivity broadcast. It returns silently when the
     * custom title view is not in the window.
     */
    protected void SetTitleWithNetStatus()
    {
        TextView mTextView=findViewById(R.id.titlebarTxt);
        if(mTextView==null) return;
        boolean isConnected=WebViewClientBase.isConnected(MainActivity2.this);
        String title=getResources().getString(R.string.app_name_short);
        if(isConnected)
        {
            mTextView.setText(title);
        }else
        {
            // While offline, a fixed suffix is appended to the short app name. The plain name
            // comes back on the next connectivity broadcast or onResume that finds a connection.
            mTextView.setText(title+"(未连接)");
        }
    }
    /**
     * Target URL for the WX_SHARE_SUCCESS cookie, which is written both after a successful Weixin
     * share and after a return from an app market.
     */
    private String youhuiquanUrl = "https://m.namesite.example/m/youhuiquan.aspx";
    /**
     * Registered twice in onCreate, once without export for the in-app actions and once exported
     * for download completion. Each branch compares the intent action against one of those
     * filters.
     */
    private BroadcastReceiver systemReceiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity","接收系统动态注册广播消息");
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                SetTitleWithNetStatus();

            }else if(intent.getAction().equals(MainActivity2.PROMOTION_URL_MESSAGE))
            {
                Log.e("MainActivity", MainActivity2.PROMOTION_URL_MESSAGE);

                // A broadcast without extras is ignored. Otherwise the "promotion_url" extra opens
                // in MmtActivity with request code 0, so any result is handled by
                // onActivityResult.
                Bundle bundle = intent.getExtras();
                if(bundle!=null) {
                    Log.e("MainActivity promtion url", bundle.getString("promotion_url"));
                    Intent intent2 = new Intent(MainActivity2.this, MmtActivity.class);
                    intent2.putExtra("url", bundle.getString("promotion_url"));
                    MainActivity2.this.startActivityForResult(intent2, 0);
                }

            }
            else if(intent.getAction().equals(MainActivity2.WX_SHARE_MESSAGE))
            {
                Log.e("MainActivity", MainActivity2.WX_SHARE_MESSAGE);

                Bundle bundle = intent.getExtras();
                if(bundle!=null) {

                    Log.e("MainActivity wxcode", "" + bundle.getInt("wxcode"));
                    // A missing "wxcode" extra reads as 0 and is therefore handled as a success.
                    // Codes other than 0, -4 and -2 fall through the switch with no effect.
                    int wxcode = bundle.getInt("wxcode");
                    switch (wxcode) {
                        case 0: { // 分享成功
                            // The success is saved in preferences so reportAppUsingThread adds
                            // "&shareweixin=1". It is also set as a cookie so pages on the
                            // youhuiquan URL can see it.
                            saveKeyValueData(MainActivity2.WX_SHARE_SUCCESS, "1", MainActivity2.this);
                            MainActivity2.synCookies(MainActivity2.this, youhuiquanUrl, MainActivity2.WX_SHARE_SUCCESS+"=1");
                        }
                        break;
                        case -4: { // 用户拒绝
                            Toast.makeText(MainActivity2.this, R.string.weixin_share_reject, Toast.LENGTH_LONG).show();
                        }
                        break;
                        case -2: { // 用户取消
                            Toast.makeText(MainActivity2.this, R.string.weixin_share_cancel, Toast.LENGTH_LONG).show();
                        }
                        break;

                    }
                }
            }
            else if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            {
                Toast.makeText(MainActivity2.this, R.string.save_image_done, Toast.LENGTH_LONG).show();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so that static helpers called during setup already have a
        // Context.
        MainActivity2.context = this;
        savedState = new Bundle();
        binding = ActivityMain2Binding.inflate(getLayoutInflater());

        // A window feature must be requested before setContentView adds content, or the platform
        // throws. The feature is filled in later with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        try {
            // android5.0 and later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status-bar color API exists only from Lollipop on, hence the version check.
                // Any failure here is logged and the default bar stays.
                window.setStatusBarColor(Color.parseColor("#9c9c9c"));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        setContentView(binding.getRoot());

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Kept so onActivityResult can switch tabs after a page opened in MmtActivity returns.
        mNavView = navView;
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_ceming, R.id.navigation_qiming,R.id.navigation_expert,
                R.id.navigation_my)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // A null tint list stops the view from recoloring the menu icons, so their drawables show
        // in their own colors.
        navView.setItemIconTintList(null);

        // getKeyValueData returns an empty string when the key was never saved and null when
        // reading fails. Both cases show the consent dialog. Only the stored value "true" starts
        // the background reporting, and any other stored value does neither.
        String flag=getKeyValueData("HasShownPolicy",MainActivity2.this);
        if(flag==null||flag=="")
        {
            showPolicyDialog();
        }else
        {
            if(flag.equals("true")) {
                ReportUsage();
            }
        }

        // Applied after setContentView. The title bar views looked up below exist only from this
        // point.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        ImageView imgleft=findViewById(R.id.titlebarIcon);
        Bitmap bitmap= getImageFromAssetsFile(this,"images/meimingtenglogo.png");
        imgleft.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgleft.setImageBitmap(bitmap);

        if(imgleft!=null)
        {
            imgleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ImageView imgright=findViewById(R.id.titlebarOverflow);
        if(imgright!=null)
        {
            imgright.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity2.this);

                    // The "which" index is the position in the R.array.ItemArray resource.
                    // Reordering that array changes which branch below runs, so the two must be
                    // kept in step.
                    builder.setItems(getResources().getStringArray(R.array.ItemArray),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.out.println(which);
                                    if(which==0)
                                    {
                                        // Selecting the item through the view takes the same path
                                        // as a user tap, so NavigationUI navigates to the expert
                                        // tab.
                                        navView.setSelectedItemId(R.id.navigation_expert);
                                    }else
                                    if(which==1)
                                    {
                                        Intent intent2 = new Intent(MainActivity2.this, MmtActivity.class);
                                        intent2.putExtra("url", "https://m.namesite.example/m/intro.aspx");
                                        MainActivity2.this.startActivityForResult(intent2,0);
                                    } else
                                    if(which==2)
                                    {
                                        shareMMTToWeixin(0);
                                    } else
                                    if(which==3)
                                    {
                                        shareMMTToWeixin(1);
                                    }else
                                    if(which==4)
                                    {
                                        // Passing true asks for an explicit check, as opposed to
                                        // the silent checks that ReportUsage starts.
                                        new UpdateManager(MainActivity2.this).checkUpdate(true);
                                    }else
                                    if(which==5)
                                    {
                                        new PromotionManager(MainActivity2.this,true).checkPromotion(true);
                                    } else
                                    if(which==6)
                                    {
                                        Intent intent2 = new Intent(MainActivity2.this, MmtActivity.class);
                                        intent2.putExtra("url", "https://m.namesite.example/m/app.aspx");
                                        MainActivity2.this.startActivityForResult(intent2,0);
                                    }  else
                                    if(which==7)
                                    { 
                                        // Empty package arguments make launchAppDetail open this
                                        // app's own page in whichever market handles the link. A
                                        // successful start arms the market-return detection in the
                                        // lifecycle callbacks.
                                        MainActivity2.launchAppDetail(MainActivity2.this,"","");
                                    }else
                                    if(which==8)
                                    {
                                        try
                                        {
                                            // The listener runs before the stored keys, the
                                            // WebView databases and the cookies are removed. Its
                                            // exceptions are caught separately, so a failing
                                            // listener does not stop the rest of the cleanup.
                                            if (onClearCacheListener!=null) {
                                                try {
                                                    onClearCacheListener.OnClearCache();
                                                }catch (Exception e)
                                                {}
                                            }
                                            deleteKeyValueData("SS_CM_SR", context);
                                            deleteKeyValueData("SS_CM_XB", context);
                                            deleteKeyValueData("SS_CM_XS", context);
                                            deleteKeyValueData("SS_CM_XM", context);
                                            deleteKeyValueData("SS_CM_SR", context);
                                            deleteKeyValueData("SS_CM_TP", context);
                                            deleteKeyValueData("SS_CM_XB", context);
                                            deleteKeyValueData("SS_QM_XS", context);
                                            deleteKeyValueData("SS_CM_YW", context);

                                            context.deleteDatabase("webview.db");
                                            context.deleteDatabase("webviewCache.db");
                                            clearWebViewCookies();
                                        }
                                        catch (Exception e)
                                        {

                                        }
                                        finally
                                        {
                                            // Placed in finally, so the confirmation toast appears
                                            // even when part of the cleanup threw.
                                            Toast.makeText(context, MainActivity2.this.getString(R.string.clear_cache_tips), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // Dismissed once any branch has run, including index values
                                    // that match no branch.
                                    dialog.dismiss();

                                }
                            });
                    builder.show();
                }
            });
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(MainActivity2.WX_SHARE_MESSAGE);
        filter.addAction(MainActivity2.PROMOTION_URL_MESSAGE);
        // The connectivity, Weixin share and promotion actions are matched only on registrations
        // that are not exported.
        ContextCompat.registerReceiver(this, systemReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The download provider is another app: its DOWNLOAD_COMPLETE reaches only an exported registration.
        ContextCompat.registerReceiver(this, systemReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);

    }

    public BottomNavigationView mNavView;




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is shared by every MmtActivity launch in this class. A page can ask for a
        // tab switch by returning a "data_return" extra with RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
               String returnPage= data.getStringExtra("data_return");
                BottomNavigationView nv = MainActivity2.this.mNavView;
                if(nv!=null)
                {
                    int curid= nv.getSelectedItemId();
                    if(returnPage!=null) {

                        // The values "0" to "4" map to the five tabs in menu order. For example,
                        // "2" while on home selects the qiming tab. The current-tab test skips
                        // selecting a tab that is already shown, and unknown values change
                        // nothing.
                        if (returnPage.equals("0") && curid != R.id.navigation_home) {
                            nv.setSelectedItemId(R.id.navigation_home);
                        }
                        else  if (returnPage.equals("1") && curid != R.id.navigation_ceming) {
                            nv.setSelectedItemId(R.id.navigation_ceming);
                        }
                        else  if (returnPage.equals("2") && curid != R.id.navigation_qiming) {

                            nv.setSelectedItemId(R.id.navigation_qiming);
                        }
                        else  if (returnPage.equals("3") && curid != R.id.navigation_expert) {
                            nv.setSelectedItemId(R.id.navigation_expert);
                        }
                        else  if (returnPage.equals("4") && curid != R.id.navigation_my) {
                            nv.setSelectedItemId(R.id.navigation_my);

                        }
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A fragment that implements OnBackPressed gets the back press first. When it returns true
        // the press is consumed, and otherwise the default back handling runs.
        if(CurrentFragment!=null&&CurrentFragment instanceof  OnBackPressed&&((OnBackPressed) CurrentFragment).onBackPressed())
        {

        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the write-storage request is handled. When permission is granted, the image
            // download that was waiting for it in Consts.CurTryToSaveImageInfo is retried, and
            // failures are ignored.
            case Consts.MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
                if (grantResults.length >0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("onRequestPermissionsResult", "onRequestPermissionsResult granted");
                    if(Consts.CurTryToSaveImageInfo!=null&&!Consts.CurTryToSaveImageInfo.isEmpty())

                    {
                        try {
                            Consts.downloadImage(Consts.CurTryToSaveImageInfo, MainActivity2.this);
                        } catch (Exception e) {
                            ;
                        }
                    }
                } else {
                        // Any denial, or a result with an empty array (as when the request was
                        // interrupted), shows the denial tip.
                        Log.i("onRequestPermissionsResult", "onRequestPermissionsResult denied");
                    Toast.makeText(MainActivity2.this, getString(R.string.pm_deny_tips), Toast.LENGTH_LONG).show();
                }
        }
    }


    /**
     * 读取输入流中的数据
     * @param inputStream
     * @return
     */
    public String convertStreamToString(InputStream inputStream) {
        // The stream is decoded with the platform default charset, line by line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                // A newline follows every line, the last one included. For example, the input
                // "a\nb" comes back as "a\nb\n". An IOException part way through returns the text
                // read so far.
                stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here whether reading succeeded or not, so callers must not
                // reuse it.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 获取唯一标识符
     */
    public String getUniqueID()
    {
        try
        {
            // Every call yields a new random UUID with a "-CM" suffix. reportAppUsingThread saves
            // the first one under UNIQUEID_KEY so the same ID is sent on later reports.
            UUID uuid = UUID.randomUUID();
            String str = uuid.toString()+"-CM";
            Log.d("unique id: ",str);
            return str;

        }catch (Exception e)
        {
            e.printStackTrace();
            // The fallback ID uses a random number from 0 to 9,999,999, appended to a fixed
            // prefix.
            return  "NO-UNIQUE-ID"+(new Random().nextInt(10000000));
        }
    }



    /**
     * Called only after consent, either from onCreate when the flag is already stored or from the
     * agree button. The report itself runs on its own thread.
     */
    private void ReportUsage(){
        new UpdateManager(this).checkUpdate();
        new reportAppUsingThread().start();

        new PromotionManager(this).checkPromotion();
    }

    /**
     * The dialog cannot be cancelled, so it ends only through one of its two buttons. Disagreeing
     * finishes the activity without saving anything, so the dialog appears again on the next
     * launch.
     */
    private void showPolicyDialog()
    {
        AlertDialog.Builder select = new AlertDialog.Builder(this);

        select.setTitle(Html.fromHtml("<b>"+getString(R.string.policy_title)+getString(R.string.app_name) + "</b>"));
        select.setMessage(Html.fromHtml("<br>"+this.getResources().getString(R.string.policy_des)));
        TextView policyLink=new TextView(this);
        policyLink.setText(Html.fromHtml("<u>"+getString(R.string.policy_link)+"</u>"));
        policyLink.setTextColor(Color.BLUE);
        policyLink.setTextSize(16);
        policyLink.setPadding(40,40,20,40);
        policyLink.setGravity(Gravity.CENTER);

        TextView agreementLink=new TextView(this);
        agreementLink.setText(Html.fromHtml("<u>"+getString(R.string.policy_agreement_link)+"</u>"));
        agreementLink.setTextColor(Color.BLUE);
        agreementLink.setTextSize(16);
        agreementLink.setPadding(20,40,40,40);
        agreementLink.setGravity(Gravity.CENTER);
        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);

        // Both links open in MmtActivity with request code 0. The dialog stays open underneath
        // while they are shown.
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent = new Intent(MainActivity2.this, MmtActivity.class);
                    intent.putExtra("url", "https://m.namesite.example/m/policy-cm-py.htm");
                    MainActivity2.this.startActivityForResult(intent, 0);
            }
        });
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity2.this, MmtActivity.class);

                intent.putExtra("url", "https://m.namesite.example/m/policy-cm-am.htm");
                MainActivity2.this.startActivityForResult(intent, 0);
            }
        });
        ll.addView(policyLink);
        ll.addView(agreementLink);
        select.setView(ll);
        select.setPositiveButton(R.string.policy_agree, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The flag is saved before ReportUsage, so the dialog is not shown again on later
                // launches.
                saveKeyValueData("HasShownPolicy","true",MainActivity2.this);
                ReportUsage();

            }
        });
        select.setNegativeButton(R.string.policy_disagree, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               MainActivity2.this.finish();
            }
        });
        select.setCancelable(false);

        AlertDialog dig=select.create();

        dig.show();

        // Buttons exist only after show(). The agree button is styled bold red on a rounded pink
        // background.
        Button btnAgree=dig.getButton(AlertDialog.BUTTON_POSITIVE);
        if(btnAgree!=null) {
            btnAgree.setTextColor(Color.RED);
            btnAgree.setText(Html.fromHtml("<b>"+getString(R.string.policy_agree)+"</b>"));
            GradientDrawable gd=new GradientDrawable();
            gd.setColor(Color.parseColor("#ffecec")); // 背景颜色
            gd.setCornerRadius(40);
            btnAgree.setBackground(gd);
            btnAgree.setTextSize(17);
        }

        Button btnDisagree=dig.getButton(AlertDialog.BUTTON_NEGATIVE);
        if(btnDisagree!=null) {
            btnDisagree.setTextColor(Color.parseColor("#363535"));
        }
        try {
            //获取mAlert对象
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dig);
            //获取mMessage域
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setLineSpacing(0, 1.5f);
        } catch (Exception e) {}
    }



    /**
     * Returns null when the asset cannot be opened or decoded, so callers must accept a null
     * bitmap.
     */
    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName)
    {
        Bitmap image = null;
        AssetManager am =ctx.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }


    protected void shareMMTToWeixin(int type) {
        shareMMTToWeixin(type,this);
    }
    /**
     * When Weixin is not installed, a notice dialog is shown and the share call below still
     * follows. A type of 1 picks one title and any other value the other. The type is also passed
     * through to shareByWeixin.
     */
    public static void shareMMTToWeixin(int type,Context ctx) {

        WeixinShareManager wxmgr = WeixinShareManager.getInstance(ctx);
        if (!wxmgr.wxInstalled()) {
            new AlertDialog.Builder(ctx)
                    .setTitle("未安装微信")
                    .setMessage("您的设备没有安装微信，可能没法分享到微信哦！请安装微信后再试吧。")
                    .setPositiveButton("知道了", null).show();
        }

        String title=null;
        if(type==1) {
            title = "全方位，多维度深入分析您的姓名 www.namesite.example";
        }else {
            title = "佳名姓名分析测算";
        }
        String content = "佳名起名网（namesite.example）是一个全新理念的智能起名系统，是最专业的在线起名网站。它根据用户的起名意愿，可以迅速完成公司起名，宝宝起名，起名字大全，姓名分析打分，查八字喜用神，公司起名，公司测名，专家起名，起名字 男孩，起名字 女孩，免费起网名/小名，免费起英文名等功能和服务。通过高品质的服务，给名字赋予深厚的文化内涵和时代意义。";
        String url = "https://m.namesite.example/";

        WeixinShareManager.ShareContentWebpage webpage = wxmgr.new ShareContentWebpage(title, content, url,R.drawable.ceming100);
        wxmgr.shareByWeixin(webpage,type);
    }



    public static void launchAppDetail(Context ctx,String appPkg, String marketPkg) {
        Context context=ctx;
        try {
            if(context==null)
            {
                context=MainActivity2.context;
            }
            if(context==null) return;
            Toast.makeText(context,"任意选择一个应用市场给我们APP点个赞，可以免费领取优惠券！",Toast.LENGTH_SHORT).show();
            if (TextUtils.isEmpty(appPkg))
                appPkg = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // Needed because ctx may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Set only after startActivity returns without throwing. When no market can handle the
            // link, the catch shows a failure toast and the status stays 0.
            goToAppMarketStatus=1;
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"启动应用市场失败，请确认是否安装了该市场。",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * States: 0 idle; 1 market launched; 2 paused after the launch; 3 stopped while away, reward
     * recorded. For example, launch sets 1, onPause sets 2 and onStop sets 3 and records the flag.
     * On return, onRestart and onStart reset it to 0.
     */
    private static int goToAppMarketStatus=0; //0,1,2,3
    @Override
    protected void onPause(){
        System.out.println("FirstAcvity --->onPause");
        if(goToAppMarketStatus==1)
        {
            goToAppMarketStatus=2;
        }
        super.onPause();
    }
    @Override
    protected void onRestart(){
        System.out.println("FirstAcvity --->onRestart");
        goToAppMarketStatus=0;
        super.onRestart();
    }
    @Override
    protected void onResume(){
        System.out.println("FirstAcvity --->onResume");
        // A pause followed by a resume without a stop resets the status here, so nothing is
        // recorded for that case.
        if(goToAppMarketStatus==2) //从应用市场回来
        {
            goToAppMarketStatus=0;
        }
        SetTitleWithNetStatus();
        super.onResume();
    }
    @Override
    protected void onStart(){
        System.out.println("FirstAcvity --->onStart");
        goToAppMarketStatus=0;
        super.onStart();
    }
    @Override
    protected void onStop(){
        System.out.println("FirstAcvity --->onStop");
        // Only the transition from 2 records the reward, both in preferences and as a cookie. It
        // therefore happens once for each successful market launch.
        if(goToAppMarketStatus==2)
        {
            goToAppMarketStatus=3; //从应用市场返回
            saveKeyValueData(WX_SHARE_SUCCESS,"1",this);
            MainActivity2.synCookies(MainActivity2.this, youhuiquanUrl, MainActivity2.WX_SHARE_SUCCESS+"=1");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // One unregister call removes every filter this receiver was registered with, covering
        // both registrations made in onCreate.
        unregisterReceiver(systemReceiver);
        super.onDestroy();
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. Any exception, for
     * example a null ctx, gives false.
     */
    public static boolean saveKeyValueData(String key,String value,Context ctx)
    {
        try {
            SharedPreferences preferences = ctx.getSharedPreferences("Data", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            return editor.commit();
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Returns an empty string for a key that was never saved and null if reading throws. Callers
     * such as onCreate and reportAppUsingThread check for both.
     */
    public static String getKeyValueData(String key,Context ctx)
    {
        try {
            SharedPreferences preferences = ctx.getSharedPreferences("Data", Activity.MODE_PRIVATE);
            String result=preferences.getString(key, "");
            return result;
        }catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Removing a key that is not present still commits and normally returns true.
     */
    protected static boolean deleteKeyValueData(String key,Context ctx)
    {
        try {
            SharedPreferences preferences = ctx.getSharedPreferences("Data", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            return editor.commit();
        }catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static void clearWebViewCookies() {

        // From Lollipop on, all cookies are removed asynchronously and flush writes the change to
        // persistent storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(MainActivity2.context);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    public static void synCookies(Context context, String url, String cookie) {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //sync cookies

                CookieSyncManager.createInstance(MainActivity2.context);
            }

            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);

            Uri uri = Uri.parse(url);
            // A trailing semicolon is ensured before attributes are added. For example,
            // "WX_SHARE_SUCCESS=1" becomes "WX_SHARE_SUCCESS=1;domain=<host of url>;expires=...;",
            // so the cookie is scoped to the URL's host and persists.
            if (!cookie.endsWith(";")) cookie = cookie + ";";
            cookieManager.setCookie(url, cookie + "domain=" + uri.getHost() + ";expires=Thu, 30 Dec 2100 16:00:00 GMT;");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            }
            // Flushing writes the cookie to persistent storage right away. Any failure is only
            // logged.
            CookieManager.getInstance().flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 上报应用使用情况的线程
     */
    private class reportAppUsingThread extends Thread  {

        /**
         * 重写run方法
         */
        @Override
        public void run() {
            // Runs off the main thread because Android forbids network access on it. The outer
            // catch also absorbs a failed package lookup or connection.
            InputStream is=null;
            try {
                String url = MainActivity2.this.getResources().getString(R.string.report_app_using_url);
                String appid = MainActivity2.getKeyValueData(UNIQUEID_KEY,MainActivity2.this);
                // The ID is generated and saved on the first report, so the same ID is sent on
                // every later report.
                if (appid == null || appid.isEmpty()) {
                    appid = MainActivity2.this.getUniqueID();
                    MainActivity2.saveKeyValueData(UNIQUEID_KEY, appid, MainActivity2.this);

                }

                // For example, ID "X-CM" and version "2" give
                // "<base>?uid=X-CM&version=2&platform=android-cm".
                url = url + "?uid=" + appid + "&version=" + Consts.getVersion(MainActivity2.this) + "&platform=android-cm";

                PackageManager packageManager = MainActivity2.this.getPackageManager();
                // 获取应用信息
                if (packageManager != null) {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(MainActivity2.this.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        if (appInfo.metaData != null) {
                            String chan = appInfo.metaData.getString("channel");
                            if (chan != null && !chan.isEmpty()) {
                                // A non-empty manifest meta-data "channel" is appended to the
                                // platform value. For example, channel "abc" makes it
                                // "platform=android-cm-abc".
                                url = url + "-" + chan;

                                Log.d("Report Using chan", chan);
                            }
                        }
                    }
                }


                String wx_share_success=MainActivity2.getKeyValueData(WX_SHARE_SUCCESS,MainActivity2.this);
                if(wx_share_success!=null) {
                    // The flag is added only when the stored share or market reward flag equals
                    // "1", ignoring case.
                    if (wx_share_success.compareToIgnoreCase("1") == 0) {
                        url = url + "&shareweixin=1";
                    }
                }
                URL MsgUrl = new URL(url);
                // A plain GET request. The response body is read and logged but not otherwise
                // used.
                HttpURLConnection urlconn = (HttpURLConnection) MsgUrl.openConnection();
                is = urlconn.getInputStream();

                String res= convertStreamToString(is);
                Log.d("Report Using",res);

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
