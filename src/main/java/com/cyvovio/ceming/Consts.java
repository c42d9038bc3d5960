/*
 * Holds shared constants (preference keys, remote and bundled page addresses, a user-agent marker)
 * and static helpers used across screens, plus two mutable static fields, curTryToLoadUrl and
 * CurTryToSaveImageInfo, that callers share as state. Image saving starts in
 * WebViewLongClickProcess: a long press on an image opens a two-item dialog, and picking the first
 * item requests write-storage permission, records the image address and passes it to
 * downloadImage, which queues a DownloadManager request into DCIM. getKeyValueData and
 * saveKeyValueData read and write strings in the private "Data" preference file.
 */
package com.cyvovio.ceming;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 常量
 */
public class Consts {

    //是否禁止应用商店跳转
    public static final boolean DisableBz = false;

    /**
     * Keys for the "Data" preference file; the string value is what gets stored, so fields with
     * equal values such as SS_QM_SR and SS_CM_SR, or SS_QM_XB and SS_CM_XB, read and write the
     * same entry.
     */
    public static final String SS_QM_XS = "SS_QM_XS";
    public static final String SS_QM_TP = "SS_CM_TP";
    public static final String SS_QM_SR = "SS_CM_SR";
    public static final String SS_CM_SR = "SS_CM_SR";
    public static final String SS_QM_XB = "SS_CM_XB";
    public static final String SS_CM_XB = "SS_CM_XB";
    public static final String SS_CM_XS = "SS_CM_XS";
    public static final String SS_QM_YW = "SS_CM_YW";
    public static final String SS_CM_XM = "SS_CM_XM";

    /**
     * Anchored at both ends with "+", so it matches only a whole non-empty string made entirely of
     * characters from U+4E00 to U+9FA5; an empty string or one containing a Latin letter or a
     * space does not match.
     */
    public static final String CHINESE_REGEX = "^[\u4e00-\u9fa5]+$";

    public static final String WebViewUserAgent = "MQQBrowser androidCeMing-nmNewUI NameApp/";//MQQBrowser特征码
    public static final String needLoadUrlBundleKey = "Need_Load_Url";//bundle系统参数，容器被销毁重新创建时原来要读取的网页
    //原始url
    public static final String homeUrlOld = "https://m.names.example/";
    public static final String homeUrlOld2 = "https://m.names.example/m/default.aspx";
    public static final String homeUrl = "https://m.names.example/m/cmindex.aspx";
    public static final String qimingUrl = "https://m.names.example/m/qiming.aspx";
    public static final String expertUrl = "https://m.names.example/m/expert.aspx";
    public static final String expertUrlOld = "https://m.names.example/m/expert.aspx";
    public static final String cemingtUrl = "https://m.names.example/m/ceming.aspx";
    public static final String policyUrl = "https://m.names.example/m/policy-cm-py.htm";
    public static final String policyUrlVV = "https://m.names.example/m/policy-vv.htm";
    public static final String userAgreementUrl = "https://m.names.example/m/policy-cm-am.htm";
    public static final String baziUrl = "https://m.names.example/m/bazi.aspx";
    public static final String wnlUrl = "https://m.names.example/m/wannianli.aspx";
    public static final String zidianUrl = "https://m.names.example/m/zidian.aspx";
    public static final String xiaomingUrl = "https://m.names.example/m/xiaoming.aspx";
    public static final String engUrl = "https://m.names.example/m/engname.aspx";
    public static final String daquanUrl = "https://m.names.example/m/daquan.aspx";
    public static final String introUrl = "https://m.names.example/m/intro.aspx";
    public static final String gongsiUrl = "https://m.names.example/m/gongsi.aspx";
    public static final String gongsicmUrl = "https://m.names.example/m/gongsicm.aspx";
    public static final String appUrl = "https://m.names.example/m/app.aspx";
    public static final String wgUrl = "https://m.names.example/m/wugeceming.aspx";
    public static final String chengyuUrl = "https://m.names.example/m/chengyu.aspx";
    public static final String haomaUrl = "https://m.names.example/m/haoma.aspx";
    public static final String haoziUrl = "https://m.names.example/m/qiming/";
    public static final String youhuiquanUrl = "https://m.names.example/m/youhuiquan.aspx";//优惠券
    public static final String vipUrl = "https://m.names.example/m/vip.aspx";
    public static final String orderUrl = "https://m.names.example/m/orders.aspx";
    public static final String loginUrl = "https://m.names.example/m/login.aspx";
    public static final String registerUrl = "https://m.names.example/m/register.aspx";
    //离线使用，保存到asset目录，使用file://协议读取
    public static final String localHomeUrl = "file:///android_asset/html/mmt.html";
    public static final String localQimingUrl = "file:///android_asset/html/qiming.html";
    public static final String localZidian = "file:///android_asset/html/zidian.html";
    public static final String localWanNianLi = "file:///android_asset/html/wannianli.html";
    public static final String localXM = "file:///android_asset/html/xiaoming.html";
    public static final String localCemingUrl = "file:///android_asset/html/ceming.html";
    public static final String localBaziUrl = "file:///android_asset/html/bazi.html";
    public static final String localEng = "file:///android_asset/html/engname.html";
    public static final String localExpert = "file:///android_asset/html/expert.html";
    public static final String localApp = "file:///android_asset/html/app.html";
    public static final String localPolicyUrl = "file:///android_asset/html/policy.htm";
    public static final String localPolicyAgreementUrl = "file:///android_asset/html/policy-am.htm";
    public static final String localGongSi = "file:///android_asset/html/gongsiqiming.html";
    public static final String localGongSiCM = "file:///android_asset/html/gongsiceming.html";
    public static final String localErrorUrl = "file:///android_asset/html/error.html";
    public static final String httpPro = "http:";
    public static final String httpsPro = "https:";
    public static final String aboutUrl = "file:///android_asset/html/about.html";

    //当前要加载的URL
    public static String curTryToLoadUrl = homeUrlOld;


    /**
     * Request code sent with every write-storage permission request below. The permission result
     * has to be matched against this code to be recognised.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 101;//存储写入权限
    /**
     * Set to the long-pressed image address in WebViewLongClickProcess just before the download is
     * queued; stays empty until then.
     */
    public static String CurTryToSaveImageInfo = "";//当前要缓存的图片信息

    //跨页面广播事件，WebView处理微信分享结果回调
    public static String WX_SHARE_SUCCESS = "WX_SHARE_SUCCESS";

    /**
     * 根据key取得SharedPreferences的值。
     *
     * @param key 键
     * @return SharedPreferences的值。读取为空时返回空字符串""，产生异常时返回null
     */
    public static String getKeyValueData(String key, Context context) {
        String value = null;
        try {
            // Both preference helpers open the same "Data" file in MODE_PRIVATE, so a value saved
            // under a key by saveKeyValueData is what getKeyValueData returns for that key.
            SharedPreferences share = context.getSharedPreferences("Data",
                    Context.MODE_PRIVATE);
            value = share.getString(key, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * 将key对应的值保存到SharedPreferences里。
     *
     * @param key   键
     * @param value 值
     * @return 是否保存成功。当保存失败或产生异常时，则返回false
     */
    public static boolean saveKeyValueData(String key, String value, Context context) {
        boolean flag = false;
        try {
            SharedPreferences share = context.getSharedPreferences("Data",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();// 取得编辑对象
            editor.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the method's result; an exception before this point leaves flag false.
            flag = editor.commit();// 提交保存
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersion(Context context) {
        try {
            // Flags 0 asks for no extra package details; versionName comes from the installed
            // package, and a lookup failure falls through to the "1.0" default below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //默认版本号
        return "1.0";
    }

    /**
     * 下载并保存图片到手机
     *
     * @param url     图片网址
     * @param context 当前上下文
     */
    public static void downloadImage(String url, Context context) {
        // The file name is taken from the last path segment, with any query removed and ".aspx"
        // turned into ".png"; for example "a/b/pic.aspx?id=5" gives "pic.aspx?id=5", then
        // "pic.aspx", then "pic.png".
        String fileName = "";
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //设置状态栏下载显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //设置下载网络
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setVisibleInDownloadsUi(true);
            request.setDescription(url);
            // With no "/" in the address, or with one at the very end, fileName stays empty and
            // the default "NameApp.png" is used.
            if (url.indexOf("/") != -1) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            if (fileName == null || "".equals(fileName)) {
                fileName = "NameApp.png";
            } else {
                if (fileName.indexOf("?") != -1) {
                    fileName = fileName.substring(0, fileName.indexOf("?"));
                }
            }
            fileName = fileName.replace(".aspx", ".png");//.aspx后缀联系不上
            // Saves into the public DCIM directory under the derived name; any failure here or
            // earlier, including a Request built from a non-http(s) address, lands in the catch
            // block and shows the toast.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, fileName);// 存放到DCIM目录文件夹
            // enqueue returns at once and the download runs in the system service; the returned id
            // is not kept, so progress is seen only through the completion notification set above.
            dm.enqueue(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "保存图片失败，请先允许APP的写入权限。也可以通过截屏保存图片。同时按住【开关键】和【音量减小键】即可截屏。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 进行WebViewLongClick事件处理
     *
     * @param webView 当前的WebView对象
     * @param context 当前的Activity上下文信息
     */
    public static void WebViewLongClickProcess(WebView webView, Context context) {
        if (webView == null || context == null)
            return;
        // The hit test reflects the last touch on the WebView, so it must be read here during the
        // long click; the dialog callback later uses this same captured result.
        WebView.HitTestResult htr = webView.getHitTestResult();
        // Only plain images pass; a hit of any other type, such as an image inside a link, returns
        // without showing the dialog.
        if (htr.getType() != WebView.HitTestResult.IMAGE_TYPE) {
            return;
        }
        //弹出长按选择窗口
        new AlertDialog.Builder(context).setTitle("请选择您想要的操作").setItems(R.array.image_long_click_event, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into R.array.image_long_click_event: 0 saves, 1 opens, and
                // any other index does nothing.
                switch (which) {
                    case 0:  //Save the picture
                        //获取图片写入存储权限
                        Consts.requestWriteStoragePermission((AppCompatActivity) context);
                        Consts.CurTryToSaveImageInfo = htr.getExtra();
                        //下载图片并保存
                        Consts.downloadImage(htr.getExtra(), context);
                        break;
                    case 1:  // Open the image
                        //加载新页面
                        webView.loadUrl(htr.getExtra());
                        break;
                }
            }
        }).show();
    }

    /**
     * 动态申请写入权限
     */
    public static void requestWriteStoragePermission(AppCompatActivity context) {
        try {
            // Asks only when the permission is not yet granted; the user's answer comes back to
            // the activity's permission-result callback tagged with
            // MY_PERMISSIONS_REQUEST_WRITE_STORAGE.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                //判断是否需要 向用户解释，为什么要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Consts.MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Consts.MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                }
            }
        } catch (Exception ex) {
        }
    }
}
