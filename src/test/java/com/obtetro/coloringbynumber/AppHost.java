package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cdn.CdnServer;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as the launcher and the activity manager do it: starts an activity, then each
 * activity that the running ones start, pausing the one below, and resumes it when the one above
 * finishes, until nothing more happens.
 */
public class AppHost {
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<String> passed = new ArrayList<>();

    /** Starts the app from its launcher entry, with the CDN stand-in as its server, up to the home screen. */
    public static AppHost startHome() throws Exception {
        freshProcess();
        stopCdn();
        cdn = CdnServer.startAsProxy(new File("stubs/cdn/files"));
        // The manifest's provider, which the system creates at process start and Robolectric does not
        // (once a process: the test methods of a class share the WorkManager singleton).
        if (WorkManagerImpl.getInstance() == null) {
            Robolectric.setupContentProvider(WorkManagerInitializer.class);
        }
        Context app = RuntimeEnvironment.getApplication();
        return new AppHost().launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static CdnServer cdn;

    /**
     * Drops what the app keeps in static fields besides its DAOs (cached rows, the country switch), as a
     * new process starts without them: the test methods of a class share one JVM.
     */
    public static void freshProcess() throws IllegalAccessException {
        for (Field f : GreenDaoUtils.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().getSimpleName().endsWith("Dao")) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        GridLayoutConfig.isLandscape = false;
    }

    /** Stops the CDN stand-in that startHome started. */
    public static void stopCdn() {
        if (cdn != null) {
            cdn.stop();
            cdn = null;
        }
    }

    public AppHost launch(Intent intent) throws ClassNotFoundException {
        start(intent);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = null;
        try {
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException outsideTheApp) {
            // another app's screen, or an implicit intent
        }
        if (info == null) {
            passed.add("(outside the app: " + intent.getAction() + " " + intent.getData() + " " + intent.getComponent() + ")");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null) {
            // the one below pauses first; a finishing one is stopped and destroyed once the new one shows
            top.pause();
            if (!top.get().isFinishing()) top.stop();
        }
        passed.add(type.getSimpleName());
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
            // a singleTask activity already in the stack: the ones above it finish, and it comes forward with the intent
            while (stack.peek().get().getClass() != type) {
                stack.peek().get().finish();
                stack.pop().stop().destroy();
            }
            stack.peek().restart().newIntent(intent).resume();
            return;
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs started activities and finished ones until the screen stays as it is. */
    public void settle() throws ClassNotFoundException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = null;
            for (ActivityController<? extends Activity> c : stack) {
                next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null) break;
            }
            ActivityController<? extends Activity> top = stack.peek();
            if (next != null) {
                start(next);
            } else if (top != null && top.get().isFinishing()) {
                stack.pop();
                top.pause().stop().destroy();
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null) {
                    giveResult(top.get(), below.get());
                    below.restart().resume();
                }
            } else {
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c.get().isFinishing() && c != stack.peek()) {
                        stack.remove(c);
                        c.stop().destroy();
                    }
                }
                return;
            }
        }
    }

    /** The result of a finished activity goes to the one that started it for a result. */
    private static void giveResult(Activity done, Activity caller) {
        try {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to give
        }
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for background work (network, threads) to make the condition hold, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public Activity top() {
        return stack.peek().get();
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
