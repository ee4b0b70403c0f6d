/*
 * Downloads an update file in the background behind a progress notification, then opens it with
 * the package installer. onStartCommand reads the file name and URL from the intent extras, makes
 * sure a "neets" folder and the target file exist in external storage, posts the notification and
 * starts an asynchronous xUtils download into that file. Progress callbacks rewrite the
 * notification's RemoteViews, while success and failure post messages to a Handler that updates or
 * cancels the notification and stops the service. The callbacks share filePath, remoteViews,
 * notification and notificationManager, so createNotification must run before the download starts.
 */
package com.velvenia.neets.views.upgrade;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velvenia.neets.R;
import com.velvenia.neets.activity.base.MainFrameActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpgradeService extends Service {
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * One id for every notify and cancel, so each progress update replaces the same notification
     * entry.
     */
    private int notificationId = 101;
    private String filePath;
    private String fileName;
    RemoteViews remoteViews;
    /**
     * Static, so it is shared by all instances and overwritten on every start command.
     */
    private static String downloadUrl;
    private PendingIntent pendingIntent;
    private Intent mainIntent;

    public UpgradeService() {
    }

    public void onCreate() {
        super.onCreate();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing here and falls straight through to the superclass result.
        if(intent != null) {
            try {
                this.fileName = intent.getStringExtra("file_name");
                downloadUrl = intent.getStringExtra("downurl");
                // The target is the storage root plus "/neets/" plus the file name, e.g.
                // "<root>/neets/update.apk".
                String appFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/neets/";
                File file = new File(appFile);
                if(!file.exists()) {
                    file.mkdir();
                }

                // An IOException from this first createNewFile jumps to the outer catch, so no
                // notification is shown and no download starts.
                File currentFile = new File(appFile + this.fileName);
                if(!currentFile.exists()) {
                    currentFile.createNewFile();
                }

                if(!currentFile.exists()) {
                    try {
                        currentFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Must come before the download, because onLoading writes into remoteViews and
                // notification, which this call creates.
                this.createNotification();
                this.downloadUpdateFile(downloadUrl, currentFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void createNotification() {
        this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.remoteViews = new RemoteViews(this.getPackageName(), R.layout.dialog_notify);
        String name = this.fileName;
        // Names over 30 characters keep their first 15 and last 15 characters joined by "...", so
        // a 40-character name shows as 33 characters.
        if(this.fileName.length() > 30) {
            name = this.fileName.substring(0, 15) + "..." + this.fileName.substring(this.fileName.length() - 15, this.fileName.length());
        }

        this.remoteViews.setTextViewText(R.id.tv_filename, name);
        this.remoteViews.setTextViewText(R.id.tv_percent, "0%");
        this.remoteViews.setProgressBar(R.id.pb, 100, 0, false);
        // While downloading, tapping the notification opens MainFrameActivity; the single-top flag
        // reuses an instance that is already on top.
        this.mainIntent = new Intent(this, MainFrameActivity.class);
        this.mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.pendingIntent = PendingIntent.getActivity(this, 0, this.mainIntent, 0);
        this.notification = (new NotificationCompat.Builder(this)).setTicker("开始下载").setSmallIcon(R.mipmap.app_logo).setWhen(System.currentTimeMillis()).setPriority(1).setContent(this.remoteViews).setContentIntent(this.pendingIntent).build();
        this.notificationManager.notify(this.notificationId, this.notification);
        Toast.makeText(this, "开始下载,请下拉通知栏查看下载进度...", Toast.LENGTH_LONG).show();
    }

    @SuppressLint({"HandlerLeak"})
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Failure: removes the progress notification, shows a toast and stops the service.
                case 0:
                    UpgradeService.this.notificationManager.cancel(UpgradeService.this.notificationId);
                    Toast.makeText(UpgradeService.this, "下载失败", Toast.LENGTH_LONG).show();
                    UpgradeService.this.stopSelf();
                    break;
                // Success: swaps the tap action to an intent that opens the downloaded file, ORs a
                // flag into the notification's flags and reposts it under the same id.
                case 1:
                    UpgradeService.this.stopSelf();
                    Intent intent = UpgradeService.getFileIntent(new File(UpgradeService.this.filePath));
                    UpgradeService.this.pendingIntent = PendingIntent.getActivity(UpgradeService.this, 0, intent, 0);
                    UpgradeService.this.notification.contentIntent = UpgradeService.this.pendingIntent;
                    UpgradeService.this.notification.flags |= 16;
                    UpgradeService.this.notificationManager.notify(UpgradeService.this.notificationId, UpgradeService.this.notification);
                    break;
                // Any other message code just stops the service.
                default:
                    UpgradeService.this.stopSelf();
                    break;
            }

        }
    };

    /**
     * filePath is stored before the request starts because the success callback and the handler
     * read it later.
     */
    public void downloadUpdateFile(String downloadUrl, String path) throws Exception {
        this.filePath = path;
        (new HttpUtils()).download(downloadUrl, path, new RequestCallBack<File>() {
            // Success both posts the message that updates the notification and starts the
            // installer directly, so the installer opens right away.
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Message msg = UpgradeService.this.handler.obtainMessage();
                msg.what = 1;
                UpgradeService.this.handler.sendMessage(msg);
                UpgradeService.installApk(new File(UpgradeService.this.filePath), UpgradeService.this);
            }

            public void onFailure(HttpException error, String msg) {
                Message message = UpgradeService.this.handler.obtainMessage();
                message.what = 0;
                UpgradeService.this.handler.sendMessage(message);
            }

            // The fraction is formatted to two decimals and scaled to a percent: current 512 of
            // total 2048 gives "0.25", then 25%, and a total of 0 gives 0%. Locale.US keeps the
            // decimal point a dot, so parseFloat can read the formatted text back.
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String tv = decimalFormat.format(total > 0 ? current * 1.0 / total : 0);
                UpgradeService.this.remoteViews.setTextViewText(R.id.tv_percent, (int)(Float.parseFloat(tv) * 100.0F) + "%");
                UpgradeService.this.remoteViews.setProgressBar(R.id.pb, 100, (int)(Float.parseFloat(tv) * 100.0F), false);
                UpgradeService.this.notificationManager.notify(UpgradeService.this.notificationId, UpgradeService.this.notification);
            }
        });
    }

    /**
     * Starts the view intent from the given context; getFileIntent adds the launch flag this needs
     * when the context is a service.
     */
    public static void installApk(File file, Context context) {
        context.startActivity(getFileIntent(file));
    }

    public static Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * The extension is the text after the last dot, or the whole name when there is no dot. Only a
     * lowercase "apk", as in "update.apk", sets the package-archive type; "update.APK" keeps the
     * initial value.
     */
    public static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
        if(end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }

        return type;
    }
}
