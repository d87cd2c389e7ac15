/*
 * A WorkManager worker whose doWork only logs a line and reports success. Any scheduled run
 * finishes at once without doing other work. WorkManager calls doWork on a background thread.
 */
package com.e.wallpaper_new_code.Utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
  private static final String TAG = "MyWorker";

  public MyWorker(@NonNull Context context,
                  @NonNull WorkerParameters params) {
    super(context, params);
  }

  @NonNull
  @Override
  public Result doWork() {
    Log.d(TAG, "Performing long running task in scheduled job");
    // Indicate whether the task finished successfully with the Result
    return Result.success();
  }
}
