package com.obtetro.coloringbynumber;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.activity.FreeColorActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.fragment.MineFragment;
import com.obtetro.coloringbynumber.fragment.UserWorkFragment;
import com.obtetro.coloringbynumber.fragment.UserWorkFragment2;
import com.obtetro.coloringbynumber.fragment.userwork.FinishedWorkFragment;
import com.obtetro.coloringbynumber.view.SharePathView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WorksJobsTest {

    @After
    public void tearDown() {
        AppHost.stopCdn();
    }

    /** A work saved the way PathView / FreeColorPathView save one (in an earlier session). */
    private static void saveWork(String name, String category, float progress, boolean finished, boolean free) {
        UserWork w = new UserWork();
        w.setSvgFileName(name);
        w.setPaintTime(System.currentTimeMillis());
        w.setIsFinished(finished ? 1 : 0);
        w.setPaintProgress(progress);
        w.setCategoryName(category);
        w.setIsFreeColor(free);
        w.setSignature("" + System.currentTimeMillis());
        w.setPaintPathJson("[]");
        GreenDaoUtils.insertUserWork(w);
    }

    private static <T extends Fragment> RecyclerView page(MineFragment mine, Class<T> type) {
        for (Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.user_work_rv);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static View tapFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** J17: the mine tab's three pages list the saved works; continue, delete, reopen, save and restart them. */
    @Test
    public void myWorks() throws Exception {
        saveWork("pic_sun", "Lifestyle", 0.4f, false, false);
        saveWork("mosaic", "Texture", 1f, true, false);
        saveWork("pic_flower_free", "Floral", 0.3f, false, true);
        AppHost host = AppHost.startHome();
        Activity home = host.top();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        // purchased / in progress: continue opens the editor on the work, delete drops it
        RecyclerView inProgress = page(mine, UserWorkFragment.class);
        assertEquals(1, count(inProgress));
        View popup = tapFirst(inProgress);
        click(popup, R.id.tv_continue);
        Intent open = started(home);
        assertEquals(PathActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pic_sun", open.getStringExtra("svg_path"));
        popup = tapFirst(inProgress);
        click(popup, R.id.tv_uw_delete);
        click(popup, R.id.delete_ok);
        assertNull(GreenDaoUtils.queryUserWorkByName("pic_sun"));
        assertEquals(0, count(inProgress));
        // finished: share reopens it in its editor, save writes the picture, restart clears it and reopens it
        RecyclerView finished = page(mine, FinishedWorkFragment.class);
        assertEquals(1, count(finished));
        popup = tapFirst(finished);
        click(popup, R.id.tv_share);
        host.settle();
        assertEquals(TexturePathActivity.class, host.top().getClass());
        assertEquals("mosaic", host.top().getIntent().getStringExtra("svg_path"));
        host.top().finish();
        host.settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup = tapFirst(finished);
        SharePathView replay = popup.findViewById(R.id.share_path_view);
        waitFor(() -> replay.getSvgEntity() != null);
        click(popup, R.id.tv_uw_save);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Paint By Number/mosaic.jpg").length() > 0);
        click(popup, R.id.tv_uw_restart);
        click(popup, R.id.tv_uw_restart_ok);
        assertNull(GreenDaoUtils.queryUserWorkByName("mosaic"));
        assertEquals("mosaic", started(home).getStringExtra("svg_path"));
        // free colour: continue opens free colouring on the work's picture
        RecyclerView free = page(mine, UserWorkFragment2.class);
        assertEquals(1, count(free));
        popup = tapFirst(free);
        click(popup, R.id.tv_continue);
        open = started(home);
        assertEquals(FreeColorActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pic_flower", open.getStringExtra("svg_path"));
        assertFalse(open.getBooleanExtra("is_from_number", true));
    }
}
