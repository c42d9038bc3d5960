/*
 * Checks for a promotion on a background thread by fetching and parsing the XML at
 * R.string.promotion_xml_url, then posts the outcome to a Handler that shows a dialog or, when
 * asked, a toast. isUpdate stores the parsed fields in mHashMap, and showNoticeDialog later reads
 * its "version", "desc" and "url" entries. Either dialog button records the version as ignored, so
 * later unforced checks skip it. The positive button also broadcasts the promotion URL.
 */
package com.cyvovio.ceming;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class PromotionManager {

    HashMap<String, String> mHashMap;
    private static final String Ignore_Promotion_Version = "Ignore_Promotion_Version";
    private static final String Promotion_Version = "Promotion_Version";
    /**
     * What-codes for mHandler; the two values only need to differ from each other.
     */
    private static final int HAS_NEW_VERSION = 3;
    private static final int NO_NEW_VERSION = 4;
    private Context mContext;
    /**
     * Set by checkPromotion(boolean) before the thread is started, so the worker sees the new
     * value.
     */
    private boolean mForceCheck = false;
    private boolean mToastMsg = false;


    public PromotionManager(Context context) {
        this.mContext = context;
        this.mToastMsg = false;
    }

    public PromotionManager(Context context, boolean toastMsg) {
        this.mContext = context;
        this.mToastMsg = toastMsg;
    }

    public void checkPromotion() {
        new checkPromotionThread().start();
    }

    public void checkPromotion(boolean forceCheck) {
        mForceCheck = forceCheck;
        new checkPromotionThread().start();
    }

    /**
     * Maps isUpdate's result to a message. 1 sends HAS_NEW_VERSION, while 0 or -1 (including the
     * case where isUpdate threw) sends NO_NEW_VERSION. 2, an ignored version, sends nothing, so
     * there is no dialog and no toast.
     */
    private class checkPromotionThread extends Thread {
        @Override
        public void run() {
            int curReturn = -1;
            try {
                curReturn = isUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (curReturn == 1) {
                    mHandler.sendEmptyMessage(HAS_NEW_VERSION);
                } else if ((curReturn == 0) || (curReturn == -1)) {
                    mHandler.sendEmptyMessage(NO_NEW_VERSION);
                }
            }
        }
    }

    /**
     * Opens a connection with default settings; the caller owns the returned stream and must close
     * it.
     */
    public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream inputStream = urlConn.getInputStream();
        return inputStream;
    }

    /**
     * Returns -1 when the URL cannot be opened. A parse exception is only logged, which leaves
     * mHashMap as it was (null on a new instance) and gives 0.
     */
    private int isUpdate() {
        try {
            InputStream inputStream = getInputStreamFromUrl(mContext.getResources().getString(R.string.promotion_xml_url));

            ParseXmlService service = new ParseXmlService();
            try {
                mHashMap = service.parsePromotionXml(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        if (mHashMap != null) {
            // A missing or non-numeric "version" throws out of isUpdate, and the thread then
            // treats the result as -1.
            int serverVersion = Integer.valueOf(mHashMap.get("version"));
            // Example: with server version 7 and a stored ignore value of "7", an unforced check
            // returns 2, a forced one returns 1, and a server version of 0 returns 0.
            if (!mForceCheck) {
                String ignoreVersion = MainActivity.getKeyValueData(Ignore_Promotion_Version, mContext);
                if (ignoreVersion != null && ignoreVersion.compareTo("" + serverVersion) == 0) {
                    return 2;
                }
            }
            if (serverVersion > 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Reads the stored Promotion_Version through mContext and returns 0 when it is absent or
     * unparsable.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            String savedVersion = MainActivity.getKeyValueData(Promotion_Version, mContext);
            if (savedVersion != null) {
                versionCode = Integer.parseInt(savedVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.promotion_title);
        String defaultContent = mContext.getResources().getString(R.string.promotion_default_desc);
        String msgContent = defaultContent;
        // Uses the server's "desc" whenever parsing produced a map, and the default text only when
        // mHashMap is null.
        if (mHashMap != null) {
            msgContent = mHashMap.get("desc");
        }

        builder.setMessage(msgContent);
        builder.setPositiveButton(R.string.promotion_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mHashMap != null) {
                    int serverVersion = Integer.valueOf(mHashMap.get("version"));
                    // Storing the version under the ignore key makes later unforced checks return
                    // 2 for this same version.
                    MainActivity.saveKeyValueData(Ignore_Promotion_Version, "" + serverVersion, mContext);
                }

                dialog.dismiss();

                if (mHashMap != null) {
                    Intent intent = new Intent();
                    // Carries the server "url" under the "promotion_url" extra with the
                    // PROMOTION_URL_MESSAGE action.
                    intent.setAction(MainActivity.PROMOTION_URL_MESSAGE);
                    intent.putExtra("promotion_url", mHashMap.get("url"));
                    mContext.sendBroadcast(intent);
                    Log.d("TAG", "sendBroadcast to PROMOTION_URL_MESSAGE");
                }
            }
        });
        builder.setNegativeButton(R.string.promotion_ignore, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                if (mHashMap != null) {
                    int serverVersion = Integer.valueOf(mHashMap.get("version"));
                    MainActivity.saveKeyValueData(Ignore_Promotion_Version, "" + serverVersion, mContext);
                }
                dialog.dismiss();
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }


    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the
     * PromotionManager. That thread must therefore be one that can show dialogs and toasts,
     * normally the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAS_NEW_VERSION:
                    showNoticeDialog();
                    break;
                case NO_NEW_VERSION:
                    if (mToastMsg) {
                        Toast.makeText(mContext, R.string.promotion_no_new, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

}
