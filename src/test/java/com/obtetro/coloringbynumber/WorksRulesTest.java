/*
 * Robolectric tests of three app rules: which stored works each mine-tab query returns, how
 * on-screen use time adds up to the reminder limit, and what a failed download broadcasts and
 * leaves on disk. Each test drives app code directly: rows go in through GreenDaoUtils, time is
 * moved on the emulated clock, and the download runs against a local file server that the JVM
 * proxy settings point at.
 */
package com.obtetro.coloringbynumber;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.service.DownloadService;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.SessionTimer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cdn.CdnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obtetro.coloringbynumber.tools.SessionTimer") // its clock is the emulated one
public class WorksRulesTest {

    /**
     * Builds a UserWork with only the fields the queries filter or sort on (name, time, finished,
     * progress, hide, free, purchased) and stores it.
     */
    private static void work(String name, long time, float progress, int finished, boolean hide, boolean free, boolean purchased) {
        UserWork w = new UserWork(null, name, null, null, time, finished, null, progress, null, null, null, hide, free, "1", "[]", purchased);
        GreenDaoUtils.insertUserWork(w);
    }

    /**
     * Joins the SVG file names in query order, so a whole result compares as one string.
     */
    private static String names(List<UserWork> works) {
        List<String> names = new ArrayList<>();
        for (UserWork w : works) names.add(w.getSvgFileName());
        return String.join(",", names);
    }

    /** The mine tab's pages: purchased or painted-in-progress, finished, and free colour; hidden rows nowhere; newest first, paged. */
    @Test
    public void workQueries() {
        // Times 1 to 7 make the sort order plain: a larger time comes first.
        work("started", 1, 0.5f, 0, false, false, false);
        work("opened", 2, 0f, 0, false, false, false);
        work("bought", 3, 0f, 0, false, false, true);
        work("done", 4, 1f, 1, false, false, false);
        work("hidden", 5, 0.5f, 0, true, false, false);
        work("free", 6, 0.2f, 0, false, true, false);
        work("freeDone", 7, 1f, 1, false, true, false);
        // Only "bought" (time 3) and "started" (time 1) qualify: "opened" has progress 0 and is
        // not purchased, and "hidden" and the free rows are left out.
        assertEquals("bought,started", names(GreenDaoUtils.queryLePurchasePic(0, 10)));
        // The first argument skips rows: offset 1 drops "bought".
        assertEquals("started", names(GreenDaoUtils.queryLePurchasePic(1, 10)));
        assertEquals("bought", names(GreenDaoUtils.queryLePurchasePic(0, 1)));
        // The third argument picks unfinished (0) or finished (1) non-free works; "opened" is left
        // out for its zero progress.
        assertEquals("started", names(GreenDaoUtils.queryUserWork(0, 10, 0)));
        assertEquals("done", names(GreenDaoUtils.queryUserWork(0, 10, 1)));
        // Free works come back finished or not, freeDone (7) before free (6).
        assertEquals("freeDone,free", names(GreenDaoUtils.queryUserWorkFreeColor(0, 10)));
    }

    /** Use counts only while a screen is shown, carried across stops; reaching the limit (15 min) schedules the reminder once. */
    @Test
    public void sessionTimeLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialises WorkManager so the reminder can be scheduled and then queried.
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
        SessionTimer.start(app, true);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        // The real-time sleeps give work running off the test thread a chance to see the advanced
        // emulated clock.
        Thread.sleep(1500);
        SessionTimer.stop(app);
        // Ten emulated minutes shown are stored as 600000 ms.
        assertEquals(10 * 60000L, AppPreferences.getUserUseTime(app));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        SessionTimer.resume(); // a screen shown for a moment only
        SessionTimer.stop(app);
        // The 20 minutes while stopped and the zero-length resume add nothing.
        assertEquals(10 * 60000L, AppPreferences.getUserUseTime(app));
        SessionTimer.resume();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        Thread.sleep(1500);
        // 10 + 4 = 14 minutes is still under the 15-minute limit.
        assertEquals(0, AppPreferences.getUserValue(app));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Thread.sleep(1500);
        // One more minute reaches 15, so the flag is set.
        assertEquals(1, AppPreferences.getUserValue(app));
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("local_push").get().stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
    }

    /** A download the server does not have reports "running" then "fail" and leaves no file behind. */
    @Test
    public void downloadFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> states = new ArrayList<>();
        // The action and the default category match the broadcasts whose "action" extra is
        // recorded.
        IntentFilter filter = new IntentFilter("DOWNLOAD_BROADCAST");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getStringExtra("action"));
            }
        }, filter);
        // gone.apk is not under stubs/cdn/files, so the request gets a 404.
        CdnServer cdn = CdnServer.startAsProxy(new File("stubs/cdn/files"));
        try {
            Intent intent = new Intent(app, DownloadService.class).setData(Uri.parse("http://cdn.coloring.example/paintbynumber/nt/gone.apk"));
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            // Polls for up to 200 × 50 ms = 10 s, idling the main looper so posted broadcasts are
            // delivered, and stops once two states have arrived.
            for (int i = 0; i < 200 && states.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping the server in finally shuts it even when waiting throws.
            cdn.stop();
        }
        assertEquals("[running, fail]", states.toString());
        // The downloads folder must be empty, not only free of gone.apk.
        assertEquals(0, app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).list().length);
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gone.apk").exists());
    }
}
