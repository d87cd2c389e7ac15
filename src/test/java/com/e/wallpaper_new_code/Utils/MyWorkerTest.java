/*
 * Runs MyWorker through a test WorkManager whose SynchronousExecutor runs work on the calling
 * thread. The test checks that the request ends in SUCCEEDED and that the first message logged
 * under the tag "MyWorker" is the expected text.
 */
package com.e.wallpaper_new_code.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {

    @Test
    public void workManagerRunsTheWorkToSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The test initialization must come before getInstance, which then hands back this test
        // instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager workManager = WorkManager.getInstance(context);

        // Blocking on the enqueue result means the work has already run once this returns.
        workManager.enqueue(request).getResult().get();

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
        // get(0) requires this message to be the first one logged under the tag.
        assertEquals("Performing long running task in scheduled job",
                ShadowLog.getLogsForTag("MyWorker").get(0).msg);
    }
}
