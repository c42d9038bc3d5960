/*
 * Runs an update check on a background thread, reads the server's version document through
 * ParseXmlService and compares its version with the installed versionCode. Each result goes to
 * mHandler on the main looper, and only mHandler touches dialogs, the progress bar and toasts. A
 * newer version leads to a notice dialog and then a download dialog. That dialog's worker thread
 * streams the file into files/update and posts progress, and at the end of the stream the handler
 * launches the installer through a FileProvider URI. mHashMap, mSavePath, progress and
 * cancelUpdate are shared between the worker threads and the handler.
 */
package com.cyvovio.ceming;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyvovio.ceming.databinding.SoftupdateProgressBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Checks the site's update document (version, name, url) against this app's versionCode and,
 * when it is newer, offers to download the new version and hand it to the system installer.
 */
public class UpdateManager {

    /**
     * Filled by isUpdate on the check thread, then read for its "url" and "name" entries by the
     * download thread and installApk, so a download must follow a successful check.
     */
    HashMap<String, String> mHashMap;
    /**
     * Message codes for mHandler: DOWNLOAD and DOWNLOAD_FINISH come from the download thread,
     * HAS_NEW_VERSION and NO_NEW_VERSION from the check thread.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int HAS_NEW_VERSION = 3;
    private static final int NO_NEW_VERSION = 4;
    private Context mContext;
    /**
     * When true, a check that finds nothing newer shows a toast; only checkUpdate(boolean) sets
     * it, and the value carries over to later calls to checkUpdate().
     */
    private boolean mToastMsg = false;
    private String mSavePath;
    /**
     * Percent written, 0 to 100, set by the download thread before each DOWNLOAD message and read
     * by the handler.
     */
    private int progress;
    /**
     * Set by the Cancel button and tested by the download loop after each chunk; once set it stays
     * true for this instance.
     */
    private boolean cancelUpdate = false;
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    public void checkUpdate() {
        new checkUpdateThread().start();
    }

    public void checkUpdate(boolean toastMsg) {
        mToastMsg = toastMsg;
        new checkUpdateThread().start();
    }

    private class checkUpdateThread extends Thread {
        @Override
        public void run() {
            boolean hasNew = false;
            try {
                // Any failure lands here and is reported as no new version: network, parsing, or a
                // missing or non-numeric version that makes Integer.valueOf throw.
                hasNew = isUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the main thread gets exactly one answer per check.
                mHandler.sendEmptyMessage(hasNew ? HAS_NEW_VERSION : NO_NEW_VERSION);
            }
        }
    }

    private boolean isUpdate() throws Exception {
        // openStream blocks on the network, which is why this runs on checkUpdateThread.
        InputStream inputStream = new URL(mContext.getResources().getString(R.string.update_xml_url)).openStream();
        try {
            mHashMap = new ParseXmlService().parsePromotionXml(inputStream);
        } finally {
            inputStream.close();
        }
        // Example: server version 5 against installed versionCode 4 gives true; an equal or lower
        // version gives false.
        int serverVersion = Integer.valueOf(mHashMap.get("version"));
        return serverVersion > getVersionCode(mContext);
    }

    private int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails, so any server version above 0 then counts as newer.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update_title);
        builder.setMessage(R.string.update_info);
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only this button leads to a download; the notice is replaced by the download
                // dialog, which also starts the download thread.
                showDownloadDialog();
            }
        });
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update_downloading);
        SoftupdateProgressBinding binding = SoftupdateProgressBinding.inflate(LayoutInflater.from(mContext));
        // Kept in a field so the handler can move the bar on each DOWNLOAD message.
        mProgress = binding.updateProgress;
        builder.setView(binding.getRoot());
        builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only raises the flag; the thread stops after its current chunk and closes both
                // streams in its finally block.
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // Started after mDownloadDialog is assigned and shown, because the thread's final post
        // dismisses that dialog.
        new downloadApkThread().start();
    }

    /** Downloads the new version into the app's own storage (files/update, see the FileProvider). */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // installApk reads from this same directory, and the FileProvider must expose it.
                mSavePath = new File(mContext.getFilesDir(), "update").getPath();
                HttpURLConnection conn = (HttpURLConnection) new URL(mHashMap.get("url")).openConnection();
                conn.connect();
                // -1 when the server sends no length; progress then stays 0.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(mSavePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name comes from the server's "name" entry, and a file with that name
                // from an earlier download is overwritten.
                FileOutputStream fos = new FileOutputStream(new File(mSavePath, mHashMap.get("name")));
                int count = 0;
                byte[] buf = new byte[1024];
                try {
                    do {
                        int numread = is.read(buf);
                        // read returns -1 at end of stream, and only then is DOWNLOAD_FINISH sent,
                        // so a cancelled download never reaches installApk.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        count += numread;
                        // Example: 51200 of 102400 bytes gives 0.5 × 100 = 50; the float division
                        // keeps the ratio from truncating to 0 as integer division would.
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // One message per chunk of up to 1024 bytes.
                        mHandler.sendEmptyMessage(DOWNLOAD);
                    } while (!cancelUpdate);
                } finally {
                    fos.close();
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after success, cancel or an I/O error, and on the main thread, because dialogs
            // must be touched there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDownloadDialog.dismiss();
                }
            });
        }
    }

    private void installApk() {
        File apkfile = new File(mSavePath, mHashMap.get("name"));
        // Returns early when the download failed before the file was created.
        if (!apkfile.exists()) {
            return;
        }
        // The authority must match a FileProvider declared as the package name plus .fileprovider;
        // for a file outside that provider's paths, getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer needs read permission on the content URI, and NEW_TASK allows starting
        // from a Context that is not an activity.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // mProgress is set here because DOWNLOAD is sent only after showDownloadDialog
                    // has assigned it.
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                case HAS_NEW_VERSION:
                    showNoticeDialog();
                    break;
                case NO_NEW_VERSION:
                    if (mToastMsg) {
                        Toast.makeText(mContext, R.string.update_no_new, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
}
