/*
 * A started service downloads files. onStartCommand copies the "filepath" URL and "filename"
 * extras into a Message, and a HandlerThread created in onCreate handles messages one at a time,
 * off the main thread. handleMessage posts a notification, then either offers to open a file
 * already in the app's external files directory or calls initDownload, which fetches synchronously
 * and passes the body to downloadFile. That method streams it to disk with progress updates, and
 * onDownloadComplete turns the notification into a tap-to-open prompt. The notification objects
 * and filenameafter are set in handleMessage and reused by those later steps.
 */
package com.e.wallpaper_new_code.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.e.wallpaper_new_code.R;
import com.e.wallpaper_new_code.Retrofit.APIService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadServiceback extends Service {
    /**
     * Set from each message's file name so that onDownloadComplete can rebuild the same path.
     * Since the worker thread runs one message at a time, it holds the name of the request being
     * handled.
     */
    private String filenameafter = "";

    /**
     * notificationManager and notificationBuilder are created in handleMessage, so
     * sendNotification and onDownloadComplete rely on it having run first. Every notify uses id 7,
     * so each update replaces the one notification.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Whole megabytes of the reported size, truncated: 5,242,880 bytes gives 5, and 5,000,000
     * bytes gives 4.
     */
    private int totalFileSize;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // From API 26 a notification must belong to a channel, so the channel is registered
            // and its id passed to the builder. Older versions use the channel-less constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = getString(R.string.app_name);
                String channelid = "my_channel_01";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(channelid, name, importance);

                notificationManager.createNotificationChannel(mChannel);
                notificationBuilder = new NotificationCompat.Builder(getBaseContext(), channelid)
                        .setContentTitle("Download")
                        .setContentText("Downloading File.")
                        .setSmallIcon(R.drawable.ic_download)
                        .setColor(ContextCompat.getColor(getBaseContext(), R.color.main))
                        .setChannelId(channelid)
                        .setAutoCancel(true);
            } else {
                notificationBuilder = new NotificationCompat.Builder(getBaseContext())
                        .setContentTitle("Download")
                        .setContentText("Downloading File.")
                        .setSmallIcon(R.drawable.ic_download)
                        .setColor(getResources().getColor(R.color.main))
                        .setAutoCancel(true);
            }

            notificationManager.notify(7, notificationBuilder.build());

            String url = msg.getData().getString("filepath");
            String filename = msg.getData().getString("filename");
            Log.d("downloadserviceback", "isss>>+" + "1" + url);
            Log.d("downloadserviceback", "<<<isss>>+" + "1" + filename);

            filenameafter = filename;

            //downlaod notification
            String root = getApplication().getExternalFilesDir(null).getPath();
            // This is the app's external files directory plus the file name, e.g. <dir>/sky.jpg,
            // the same place downloadFile writes to.
            String path = root + "/" + filenameafter;

            File file = new File(path);
            // An existing file counts as complete: no request is made, and the notification only
            // offers to open it.
            if (file.exists()) {

                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException. The content URI lets the viewer
                // read the file through the granted read permission.
                Uri fileUri = FileProvider.getUriForFile(getBaseContext(), "reflex.durga.wallapapers.provider", file);

                String type = null;

                // The type comes from the extension, e.g. "sky.jpg" gives "jpg" and then
                // "image/jpeg". An unknown or missing extension leaves type null.
                String extension = MimeTypeMap.getFileExtensionFromUrl(path);

                if (extension != null) {
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }

                // Without a MIME type, the tap opens the app's internal files directory with the
                // "resource/folder" type instead of the file.
                if (type == null) {
                    Uri selectedUri = Uri.parse(getFilesDir() + "/");  // use any path
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(selectedUri, "resource/folder");
                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    notificationBuilder.setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setContentTitle(filenameafter + " Downloaded")
                            .setContentText("File Already Downloaded Tap to open");
                    notificationManager.notify(7, notificationBuilder.build());

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType(type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(fileUri, type);
                    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so
                    // the tap carries this file's URI and type.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationBuilder.setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setContentTitle(filenameafter + " Downloaded")
                            .setContentText("File Already Downloaded Tap to open");
                    Log.i("DownloadDebug", "onDownloadComplete: " + file);
                    Log.i("DownloadDebug", "onDownloadComplete: " + fileUri);
                    Log.i("DownloadDebug", "onDownloadComplete: " + type);
                    notificationManager.notify(7, notificationBuilder.build());
                }


            } else {
                // The whole download runs on this worker thread, so later messages wait until it
                // returns.
                initDownload(url, filename);
            }
        }
    }

    @Override
    public void onCreate() {
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.  We also make it
        // background priority so CPU-intensive work doesn't disrupt our UI.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        // Android calls onCreate before any onStartCommand, so the handler exists by the time
        // messages are queued.
        mServiceHandler = new ServiceHandler(mServiceLooper);


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // a sticky restart delivers a null intent
        if (intent != null && intent.getStringExtra("filepath") != null) {
            Log.d("downloadserviceback", "isss>>+" + intent.getStringExtra("filepath"));
            Log.d("downloadserviceback", "<<<isss>>+" + intent.getStringExtra("filename"));

            // The extras are copied into the message's Bundle because the handler reads them later
            // on its own thread. A start without "filepath" queues nothing.
            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            Bundle b = new Bundle();
            b.putString("filepath", intent.getStringExtra("filepath"));
            b.putString("filename", intent.getStringExtra("filename"));
            msg.setData(b);
            mServiceHandler.sendMessage(msg);

        }

        // If we get killed, after returning from here, restart

        return START_STICKY;
    }

    private void initDownload(String filepath, String filename) {

        // A Retrofit client is built for each download. execute() below blocks this worker thread,
        // not the main thread.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://wallpapers.example/wallpaperadmin/Apis/")
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        APIService downloadService = retrofit.create(APIService.class);
        Call<ResponseBody> request = downloadService.downloadFileWithDynamicUrlSync(filepath);


        try {

            Response<ResponseBody> response = request.execute();


            // Retrofit gives a null body for non-2xx responses, so an HTTP error writes no file
            // and leaves the "Downloading File." notification as it was.
            ResponseBody body = response.body();
            if (body != null) {
                downloadFile(body, filename);
            }


        } catch (IOException e) {
            e.printStackTrace();
            // A part file would pass the exists check later as already downloaded.
            new File(getApplication().getExternalFilesDir(null), filename).delete();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Streams the body into the external files directory in 4 KB reads through an 8 KB buffer. An
     * IOException reaches initDownload only after finally has closed both streams.
     */
    private void downloadFile(ResponseBody body, String filename) throws IOException {

        int count;
        byte data[] = new byte[4096];
        long fileSize = body.contentLength();
        InputStream input = new BufferedInputStream(body.byteStream(), 8192);
        File file = getApplication().getExternalFilesDir(null);
        File outputFile = new File(file.getPath(), filename);
        OutputStream output = new FileOutputStream(outputFile);


        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        try {
            while ((count = input.read(data)) != -1) {

                total += count;
                totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));


                // Downloaded megabytes, rounded to the nearest whole value: 1,572,864 bytes is 1.5
                // MB and shows as 2.
                double current = Math.round(total / (Math.pow(1024, 2)));

                // Multiplying before dividing keeps integer precision: 1,572,864 * 100 / 5,242,880
                // gives 30.
                int progress = (int) ((total * 100) / fileSize);

                long currentTime = System.currentTimeMillis() - startTime;
                Download download = new Download();
                download.setTotalFileSize(totalFileSize);

                // Limits updates to about one per second. timeCount starts at 1, so the first
                // notify fires after 1000 ms and the next after 2000 ms. If one read stalls past
                // 3000 ms, the following reads keep notifying until timeCount catches up with the
                // elapsed seconds.
                if (currentTime > 1000 * timeCount) {

                    download.setCurrentFileSize((int) current);
                    download.setProgress(progress);
                    sendNotification(download);
                    timeCount++;
                }


                // The write comes after the progress check, so a reported percentage can include
                // one 4 KB chunk not yet on disk.
                output.write(data, 0, count);

            }
            onDownloadComplete();

            output.flush();
        } finally {
            // Closing in finally releases the file even when a read or write throws, so
            // initDownload can then delete it.
            output.close();
            input.close();
        }
    }


    private void sendNotification(Download download) {

        sendIntent(download);

        // A maximum of 100 with the computed percentage gives a determinate bar. The text reads,
        // e.g., "Downloading file 2/5 MB".
        notificationBuilder.setProgress(100, download.getProgress(), false);
        notificationBuilder.setContentText("Downloading file " + download.getCurrentFileSize() + "/" + totalFileSize + " MB");
        notificationManager.notify(7, notificationBuilder.build());
    }

    private void sendIntent(Download download) {

    }

    private void onDownloadComplete() {


        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);

        notificationManager.cancel(0);
        // setProgress(0, 0, false) removes the progress bar before the notification becomes the
        // open prompt.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("File Downloaded Tap to open");
        notificationManager.notify(7, notificationBuilder.build());

        //downlaod notification
        String root = getApplication().getExternalFilesDir(null).getPath();
        // Rebuilds the path from filenameafter, which matches the file downloadFile just wrote
        // because both came from the same message.
        String path = root + "/" + filenameafter;

        File file = new File(path);
        Uri fileUri = FileProvider.getUriForFile(this, "reflex.durga.wallapapers.provider", file);

        String type = null;

        String extension = MimeTypeMap.getFileExtensionFromUrl(path);

        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (type == null) {
            Uri selectedUri = Uri.parse(getFilesDir() + "/");  // use any path
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(selectedUri, "resource/folder");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(filenameafter + " Downloaded");
            notificationManager.notify(7, notificationBuilder.build());

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType(type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, type);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(filenameafter + " Downloaded");
            Log.i("DownloadDebug", "onDownloadComplete: " + file);
            Log.i("DownloadDebug", "onDownloadComplete: " + fileUri);
            Log.i("DownloadDebug", "onDownloadComplete: " + type);
            notificationManager.notify(7, notificationBuilder.build());
        }

    }

    private void sendIntent1() {

    }
}
