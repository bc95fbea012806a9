/*
 * Static helpers that download files through the system DownloadManager, open a downloaded PDF in
 * an external viewer, and turn stored preferences or strings into numbers and flags. Each download
 * method queues a request whose destination is an app-specific external folder plus the file name
 * given in type. downloadPg also polls that download from a Timer thread and, on success, switches
 * to the UI thread to offer opening the file through openPdf. openPdf picks a FileProvider content
 * Uri on Android 7.0 and later and a plain file Uri before that.
 */
package common;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import myview.IosDialog;

import utils.SharedHelper;

public class Tools {

    /**
     * 下载文件
     *
     * @param url
     * @param context
     */
    public static void download(String url, Context context, String folder_name, String type) {
        // The file lands in the app-specific external Downloads directory under the name in type,
        // and any earlier file with that name is deleted first. The transfer runs inside the
        // system service after enqueue returns, so this method neither waits for it nor reports
        // when it finishes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // getExternalFilesDir is the app's own external folder, so writing there needs no storage
        // permission.
        File path = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), type);
        if (path.exists()) {
            path.delete();
        }
        request.setDestinationUri(Uri.fromFile(path));

        // 获取下载管理服务
        DownloadManager manager = (DownloadManager) (context.getSystemService(Context.DOWNLOAD_SERVICE));

        // 将下载任务压入队列，开始下载
        manager.enqueue(request);
    }

    /**
     * Same steps as download: same destination rule, same deletion of an existing file, and the
     * same enqueue with no wait.
     */
    public static void download2(String url, Context context, String folder_name, String type) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置文件存放的目录
        File path = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), type);
        if (path.exists()) {
            path.delete();
        }
        request.setDestinationUri(Uri.fromFile(path));

        // 获取下载管理服务
        DownloadManager manager = (DownloadManager) (context.getSystemService(Context.DOWNLOAD_SERVICE));

        // 将下载任务压入队列，开始下载
        manager.enqueue(request);
    }

    /**
     * Queues the download, shows a spinner, and polls the status every 100 ms until the download
     * succeeds, fails or is removed. The spinner is dismissed in each of those cases, and success
     * also shows a dialog whose positive button opens the saved file.
     */
    public static void downloadPg(String url, Context context, String folder_name, String type, FragmentActivity activity) {

        final int MAX_PG = 100;
        ProgressDialog pg = new ProgressDialog(context);
        pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pg.setMessage("正在下载...");
        pg.setMax(MAX_PG);
        pg.setCancelable(false);
        //定义一个DownloadManager实例，得到系统服务
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Unlike download, the target is the external cache directory, which is where
        // openPDFInNative looks up a file name, so both resolve the same file for the same type.
        File path = new File(context.getExternalCacheDir(), type);
        if (path.exists()) {
            path.delete();
        }
        request.setDestinationUri(Uri.fromFile(path));
        KProgressHUD loadingView = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在下载...")
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
        //enqueue开始下载并返回下载链接分配的ID（每个下载链接的ID不同）
        final long id = downloadManager.enqueue(request);
        //设置dialog按钮
        pg.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the id deletes the download, so the next poll finds no row and takes
                // the removal branch, which dismisses the spinner and cancels the timer.
                downloadManager.remove(id);
                dialog.dismiss();
            }
        });
        //定时器
        Timer timer = new Timer();
        // Every poll reuses this one Query; setFilterById narrows it to this download's id.
        final DownloadManager.Query query = new DownloadManager.Query();
        //设置handle，用于更新进度条
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                // Progress is on the 0..MAX_PG scale; MAX_PG or more closes the dialog.
                int pro = b.getInt("pro");
                pg.setProgress(pro);
                if (pro >= MAX_PG) {
                    pg.dismiss();//隐藏进度条
                }
            }
        };
        //开启定时器
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, first immediately and then every 100 ms;
                // the success dialog is handed to the main thread.
                Cursor cursor = downloadManager.query(query.setFilterById(id));//过滤req获取下载的状态
                // A null or empty cursor means the download row is gone. Any status other than
                // success or failure, such as pending, running or paused, does nothing, and the
                // next tick polls again.
                if (cursor != null && cursor.moveToFirst()) {
                    // A successful or failed status ends the timer.
                    int status = (cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS)));
                    //获得下载的状态，成功，失败等等

                    if (status == DownloadManager.STATUS_SUCCESSFUL) {//当文件下载成功时=8
                        // 对话框只能在主线程显示
                        activity.runOnUiThread(() -> {
                        if (activity.isDestroyed()) return;//界面已关闭，不能再显示对话框
                        loadingView.dismiss();
                        new IosDialog(activity)
                                .setMessage("下载 " + type + " 成功")
                                .setNegativeButton("关闭", new IosDialog.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setPositiveButton("打开文档", new IosDialog.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // path is the same File the request wrote to, so openPdf
                                        // opens exactly the downloaded file.
                                        openPdf(activity, path);
                                    }
                                })
                                .show();
                        });
                        // Stops the timer so the success dialog is shown only once.
                        timer.cancel();
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // Failure only hides the spinner; no message is shown.
                        activity.runOnUiThread(loadingView::dismiss);
                        timer.cancel();
                    }
                } else {//下载已被移除
                    activity.runOnUiThread(loadingView::dismiss);
                    timer.cancel();
                }
                cursor.close();
            }
        }, 0, 100);
    }

    /**
     * 打开pdf文件
     *
     * @param context
     * @param file    文件所在路径
     */
    public static void openPdf(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openPDFInNativeN(context, file);
        } else {
            openPDFInNativeAll(context, file);
        }
    }

    /**
     * 判断当前时间是否早于该年份的6月22日
     *
     * @param gkYear 高考年份
     * @return Boolean
     */
    public static boolean isKnowGk(int gkYear) {
        // Date(String) reads a "yyyy/MM/dd" text as local midnight. For gkYear 2025 the cutoff is
        // 2025/06/22 00:00 local time, and the method returns true until that moment.
        Date gkgmtime = new Date(gkYear + "/06/22");
        Date now = new Date();
        return now.before(gkgmtime);
    }

    /**
     * Resolves the name in the external cache directory, where downloadPg writes. getUriForFile
     * throws IllegalArgumentException unless the FileProvider's configured paths cover that
     * folder.
     */
    public static void openPDFInNative(final Context context, String file_name) {
        File pdfFile = new File(context.getExternalCacheDir(), file_name);// 在pdf文件的路径
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, "com.evvinix.fileProvider", pdfFile);
        // NEW_TASK lets this start an activity from a context that is not an Activity.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the viewer open the content Uri without holding its own permission
        // on this app's files.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        pdfIntent.setDataAndType(uri,
                "application/pdf");
        // If no installed app handles application/pdf, the exception is only logged and nothing
        // opens.
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用pdf阅读器打开pdf文件
     *
     * @param context
     * @param pdfFile 文件路径
     */
    public static void openPDFInNativeAll(final Context context, File pdfFile) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(pdfFile);
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        pdfIntent.setDataAndType(uri,
                "application/pdf");
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用pdf阅读器打开pdf文件 android 7.0以上
     *
     * @param context
     * @param pdfFile 文件路径
     */
    public static void openPDFInNativeN(final Context context, File pdfFile) {
        Uri uri = FileProvider.getUriForFile(context, "com.evvinix.fileProvider", pdfFile); //通过FileProvider创建一个content类型的Uri
        // Create intent
        Intent target = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so the read grant has to be added after it.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 设置Uri和MimeType
        target.setDataAndType(uri, "application/pdf");

        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取考生类型
     *
     * @param context
     * @return 未设置或为30时返回30，否则返回20
     */
    public static int chkStuType(Context context) {
        // An empty stored value counts as type 30. Any value other than "30", for example "20" or
        // "abc", gives 20.
        String studentType = SharedHelper.get("studentType", context);
        return (studentType.equals("") || studentType.equals("30")) ? 30 : 20;
    }

    /**
     * 考生类型是否为30
     *
     * @param context
     * @return
     */
    public static boolean isGz(Context context) {
        return (chkStuType(context) == 30);
    }

    /**
     * 将string转int
     *
     * @param str
     * @return
     */
    public static int str2Int(String str) {
        // A null, empty or non-numeric string such as "12a" throws NumberFormatException.
        return Integer.valueOf(str);
    }

    /**
     * 将等级转int
     *
     * @param dj
     * @return
     */
    public static int dj2Int(String dj) {
        // The grades are distinct, so at most one term adds a nonzero value: "B-" gives 58, while
        // an unknown or lowercase grade such as "b" gives 0. A null grade throws
        // NullPointerException. Values run 3 apart, from 40 for E to 70 for A+.
        int _v = 0;
        _v += dj.equals("A+") ? 70 : 0;
        _v += dj.equals("A") ? 67 : 0;
        _v += dj.equals("B+") ? 64 : 0;
        _v += dj.equals("B") ? 61 : 0;
        _v += dj.equals("B-") ? 58 : 0;
        _v += dj.equals("C+") ? 55 : 0;
        _v += dj.equals("C") ? 52 : 0;
        _v += dj.equals("C-") ? 49 : 0;
        _v += dj.equals("D+") ? 46 : 0;
        _v += dj.equals("D") ? 43 : 0;
        _v += dj.equals("E") ? 40 : 0;
        return _v;
    }
}
