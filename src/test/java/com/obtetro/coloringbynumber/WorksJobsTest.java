/*
 * Drives the mine tab's work lists, the daily reminder and the promoted-app card by clicking real
 * views and checking the database, scheduled work, notifications and started intents. Works are
 * written straight into the database with saveWork before AppHost.startHome, so the lists load
 * them at start. Helpers mine and page find the mine fragment and each work page by selecting tabs
 * and idling the main looper, while tapFirst and click perform taps and return the popup that
 * opens. The shared host field lets tearDown close the started activities before the server is
 * stopped.
 */
package com.obtetro.coloringbynumber;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.activity.FreeColorActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PushAppBean;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.fragment.MineFragment;
import com.obtetro.coloringbynumber.fragment.UserWorkFragment;
import com.obtetro.coloringbynumber.fragment.UserWorkFragment2;
import com.obtetro.coloringbynumber.fragment.userwork.FinishedWorkFragment;
import com.obtetro.coloringbynumber.service.DownloadService;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.view.SharePathView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import static com.obtetro.coloringbynumber.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts the app itself and leaves its activities for tearDown to destroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WorksJobsTest {

    /**
     * Null in a test that never starts the app, which closeApp checks before popping.
     */
    private AppHost host;

    @After
    public void tearDown() {
        closeApp();
        AppHost.stopCdn();
    }

    /** The user leaves the app: its activities are destroyed, top first. */
    private void closeApp() {
        // Only the first popped activity is in the foreground, so it alone is paused and stopped
        // before being destroyed; the rest are already stopped.
        for (boolean top = true; host != null && !host.stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> c = host.stack.pop();
            (top ? c.pause().stop() : c).destroy();
        }
    }

    /** A work saved the way PathView / FreeColorPathView save one (in an earlier session). */
    private static void saveWork(String name, String category, float progress, boolean finished, boolean free) {
        // Writes the record directly, so the app sees the work when its lists load on start.
        UserWork w = new UserWork();
        w.setSvgFileName(name);
        w.setPaintTime(System.currentTimeMillis());
        // The record stores finished as 1 or 0, not a boolean.
        w.setIsFinished(finished ? 1 : 0);
        w.setPaintProgress(progress);
        w.setCategoryName(category);
        w.setIsFreeColor(free);
        w.setSignature("" + System.currentTimeMillis());
        w.setPaintPathJson("[]");
        GreenDaoUtils.insertUserWork(w);
    }

    /** Opens the home screen's mine tab and returns it. */
    static MineFragment mine(Activity home) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // Idling lets the tab switch attach the fragment before the fragment manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        // Failing here means the tab switch never produced a MineFragment.
        throw new AssertionError("mine tab");
    }

    /** Shows the works tab (0 purchased, 1 finished, 2 free colour) and returns its list. */
    static RecyclerView page(MineFragment mine, int tab, Class<? extends Fragment> type) {
        ((TabLayout) mine.getView().findViewById(R.id.uw_tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            // Matches by fragment class, because each page of the pager uses a distinct fragment
            // type.
            if (type.isInstance(f)) return f.getView().findViewById(R.id.user_work_rv);
        }
        throw new AssertionError(type.getSimpleName());
    }

    static int count(RecyclerView list) {
        // Counts adapter data rather than laid-out rows, so items off-screen are counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View tapFirst(RecyclerView list) {
        // Needs the first row to be laid out; the click must open a popup that is showing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void click(View root, int id) {
        (id == 0 ? root : root.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity a) {
        // Consumes the intent, so each call returns the next activity started after the previous
        // check.
        return shadowOf(a).getNextStartedActivity();
    }

    /** J17: the mine tab's three pages list the saved works; continue, delete, reopen, save and restart them. */
    @Test
    public void myWorks() throws Exception {
        // One work per page: in progress, finished, and free colour.
        saveWork("picsun", "Lifestyle", 0.4f, false, false);
        saveWork("mosaic", "Texture", 1f, true, false);
        saveWork("picflower_free", "Floral", 0.3f, false, true);
        host = AppHost.startHome();
        Activity home = host.top();
        MineFragment mine = mine(home);
        // purchased / in progress: continue opens the editor on the work, delete drops it
        RecyclerView inProgress = page(mine, 0, UserWorkFragment.class);
        // Only the unfinished numbered work lands on the first page.
        assertEquals(1, count(inProgress));
        View popup = tapFirst(inProgress);
        click(popup, R.id.tv_continue);
        Intent open = started(home);
        assertEquals(PathActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("picsun", open.getStringExtra("svg_path"));
        popup = tapFirst(inProgress);
        click(popup, R.id.tv_uw_delete);
        // Deletion needs the confirm step; the record is removed from the database as well as the
        // list.
        click(popup, R.id.delete_ok);
        assertNull(GreenDaoUtils.queryUserWorkByName("picsun"));
        assertEquals(0, count(inProgress));
        // finished: share reopens it in its editor, save writes the picture, restart clears it and reopens it
        RecyclerView finished = page(mine, 1, FinishedWorkFragment.class);
        assertEquals(1, count(finished));
        popup = tapFirst(finished);
        click(popup, R.id.tv_share);
        host.settle();
        // A finished work of the Texture category reopens in the texture editor.
        assertEquals(TexturePathActivity.class, host.top().getClass());
        assertEquals("mosaic", host.top().getIntent().getStringExtra("svg_path"));
        host.top().finish();
        host.settle();
        // Saving writes to external storage, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup = tapFirst(finished);
        SharePathView replay = popup.findViewById(R.id.share_path_view);
        // Save is tapped only after the replay view holds its picture.
        waitFor(() -> replay.getSvgEntity() != null);
        click(popup, R.id.tv_uw_save);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Paint By Number/mosaic.jpg").length() > 0);
        click(popup, R.id.tv_uw_restart);
        // Restart also needs confirming; it deletes the record and opens the editor on the same
        // picture.
        click(popup, R.id.tv_uw_restart_ok);
        assertNull(GreenDaoUtils.queryUserWorkByName("mosaic"));
        assertEquals("mosaic", started(home).getStringExtra("svg_path"));
        // free colour: continue opens free colouring on the work's picture
        RecyclerView free = page(mine, 2, UserWorkFragment2.class);
        assertEquals(1, count(free));
        popup = tapFirst(free);
        click(popup, R.id.tv_continue);
        open = started(home);
        assertEquals(FreeColorActivity.class.getName(), open.getComponent().getClassName());
        // The saved name ends in _free, but the free-colour editor receives the picture name
        // without that suffix.
        assertEquals("picflower", open.getStringExtra("svg_path"));
        // The default true makes a missing extra fail the check.
        assertFalse(open.getBooleanExtra("is_from_number", true));
    }

    /** J21: 15 minutes of use schedule the reminder a day later; it posts the notification, and its tap opens the app. */
    @Test
    @Config(instrumentedPackages = "com.obtetro.coloringbynumber.tools.SessionTimer") // its clock is the emulated one
    public void dailyReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = AppHost.startHome();
        // The session timer reads the emulated clock, so 15 minutes of use can be simulated
        // without waiting.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        WorkManager work = WorkManager.getInstance(app);
        waitFor(() -> infos(work).size() == 1);
        assertEquals(1, AppPreferences.getUserValue(app));
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // The job waits one day, checked to within a minute.
        assertEquals(24 * 3600 * 1000L, job.getMinLatencyMillis(), 60000);
        // the day has passed: the job service starts the work as the scheduler would
        WorkManagerImpl.getInstance(app).startWork(infos(work).get(0).getId().toString());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(nm).getNotification(10) != null);
        Notification n = shadowOf(nm).getNotification(10);
        assertEquals("10000", n.getChannelId());
        assertEquals("Paint.ly", shadowOf(n).getContentTitle());
        assertTrue(shadowOf(n).getContentText().length() > 0);
        // After posting, one unfinished reminder is enqueued again, so the next day is covered.
        waitFor(() -> infos(work).size() == 1 && infos(work).get(0).getState() == WorkInfo.State.ENQUEUED);
        // tapped after the app was closed: it starts from its splash
        closeApp();
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // Launching the started intent walks from splash to the home screen.
        assertEquals(TemplateActivity.class, host.launch(open).top().getClass());
    }

    /**
     * J23: the promo icon from nt_config.json opens its card; the card downloads the APK and hands it to the installer.
     * The promoted app is the first one that is active, not installed, not finished and not stale; three icon taps finish it.
     */
    @Test
    public void crossPromotion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.paintbox";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Registered as present so the promotion for this package is treated as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        long day = 24 * 3600 * 1000L;
        // Two records the selection must skip: one marked finished, and one dated 31 days back.
        GreenDaoUtils.insertOrReplacePushAppBean(new PushAppBean(null, "done", "", true, "1", "com.example.done", "1", "", System.currentTimeMillis(), 3, 30, ""));
        GreenDaoUtils.insertOrReplacePushAppBean(new PushAppBean(null, "old", "", true, "1", "com.example.old", "0", "", System.currentTimeMillis() - 31 * day, 3, 30, ""));
        host = AppHost.startHome();
        Activity home = host.top();
        View icon = home.findViewById(R.id.push_img);
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        View card = null;
        for (int i = 0; i < 3; i++) {
            // The flag stays "0" before each of the three taps; the previous card is dismissed
            // first.
            assertEquals("0", GreenDaoUtils.queryPushAppBean("colorfun").getIsFinishFlag());
            if (card != null) click(card, R.id.push_dismiss_iv);
            click(icon, 0);
            card = shadowOf(app).getLatestPopupWindow().getContentView();
        }
        // The third tap marks the promotion finished.
        assertEquals("1", GreenDaoUtils.queryPushAppBean("colorfun").getIsFinishFlag());
        click(card, R.id.push_linearLayout);
        // the system runs the started service
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("http://cdn.coloring.example/paintbynumber/nt/colorfun.apk", download.getDataString());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI under this app's authority, with read access
        // granted.
        assertEquals(app.getPackageName(), install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "colorfun.apk");
        // The saved file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/cdn/files/paintbynumber/nt/colorfun.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    private static List<WorkInfo> infos(WorkManager work) {
        try {
            List<WorkInfo> list = new ArrayList<>();
            // Finished work is filtered out, so the count covers only pending reminders.
            for (WorkInfo info : work.getWorkInfosByTag("local_push").get()) {
                if (!info.getState().isFinished()) list.add(info);
            }
            return list;
        } catch (Exception e) {
            // Wraps checked exceptions from the future's get so the helper can run inside waitFor.
            throw new AssertionError(e);
        }
    }
}
