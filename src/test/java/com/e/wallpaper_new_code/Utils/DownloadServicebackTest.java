/*
 * Runs DownloadServiceback against a local HttpServer that counts requests. The server serves the
 * full body for /wall.jpg, sends half the promised length for /dropped.jpg and returns 404 for
 * anything else. Each start builds the service with filepath and filename extras, runs one start
 * command, and then drains the download thread's looper, so assertions run after the work is done.
 * The tests check the file in the app's external files directory, the notification with id 7, the
 * latest toast and the request count.
 */
package com.e.wallpaper_new_code.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadServicebackTest {
    private static final byte[] BODY = "wallpaper bytes".getBytes();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Atomic because the handler runs on the server's own thread while the test reads the count.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            boolean found = path.equals("/wall.jpg"), dropped = path.equals("/dropped.jpg");
            // The dropped file promises twice the bytes that it sends, then the connection closes.
            exchange.sendResponseHeaders(found || dropped ? 200 : 404,
                    found ? BODY.length : dropped ? 2 * BODY.length : -1);
            // A length of -1 tells HttpServer that no body follows, so the 404 response is empty.
            try (OutputStream out = exchange.getResponseBody()) {
                if (found || dropped) {
                    out.write(BODY);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DownloadServiceback start(String filepath, String filename) {
        Intent intent = new Intent(context, DownloadServiceback.class)
                .putExtra("filepath", filepath).putExtra("filename", filename);
        // Flags 0 and start id 1; the same helper is reused for each start in a test.
        DownloadServiceback service = Robolectric.buildService(DownloadServiceback.class, intent)
                .create().startCommand(0, 1).get();
        // Only the looper of the thread named ServiceStartArguments is idled, which runs the
        // queued download to its end before start returns.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("ServiceStartArguments")) {
                shadowOf(looper).idle();
            }
        }
        return service;
    }

    private Notification notification() {
        // Id 7 is where the service's notification is looked up, and the result is null when
        // nothing was posted, which the last test relies on.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
    }

    private File downloaded(String filename) {
        return new File(context.getExternalFilesDir(null), filename);
    }

    @Test
    public void downloadsOnceThenReportsAlreadyDownloaded() throws Exception {
        start(base + "wall.jpg", "wall.jpg");
        assertArrayEquals(BODY, Files.readAllBytes(downloaded("wall.jpg").toPath()));
        Notification done = notification();
        assertEquals("wall.jpg Downloaded", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("File Downloaded Tap to open", done.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(done.contentIntent);

        start(base + "wall.jpg", "wall.jpg");
        // The second start for a file already on disk makes no request, so the count stays at 1,
        // and the text switches to the already-downloaded wording.
        assertEquals(1, requests.get());
        assertEquals("File Already Downloaded Tap to open",
                notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void failedRequestsWriteNoFile() {
        start(base + "missing.jpg", "missing.jpg");
        // The 404 is still one request, yet no file is left behind.
        assertEquals(1, requests.get());
        assertFalse(downloaded("missing.jpg").exists());

        start(base + "dropped.jpg", "dropped.jpg");
        // The server closes after sending half of the promised bytes, and no partial file may
        // remain.
        assertFalse(downloaded("dropped.jpg").exists());

        // With the server stopped the connection fails, and the toast must end with a colon and
        // the stopped server's port.
        server.stop(0);
        start(base + "wall.jpg", "wall.jpg");
        assertFalse(downloaded("wall.jpg").exists());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.endsWith(":" + server.getAddress().getPort()));
    }

    @Test
    public void startWithoutFilepathQueuesNothingAndStaysSticky() {
        DownloadServiceback service = start(null, "wall.jpg");
        // A start with no filepath posts nothing, and a later call with a null intent still
        // answers START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        assertNull(notification());
    }
}
