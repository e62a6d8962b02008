/*
 * Robolectric tests that use the picture editors as a user would: colour by number with saved
 * progress, hints and their limit across a restart, finishing and sharing, free colouring with
 * undo and redo, and texture pictures. Static helpers do the low-level work. find locates a
 * RecyclerView by id that is visible on screen, tap sends a down and up pair and advances the main
 * looper, and shown and regionAt read the editors' private matrices by reflection to map between
 * picture and screen coordinates. frame, pixel and colours draw views into bitmaps so that
 * drawing-time updates run and colours can be read. loaded and freeLoaded poll until the SVG is
 * parsed, and leave destroys finished activities the way the system would. Content comes from
 * AppHost's CDN, which stop shuts down after each test.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Environment;
import java.io.File;
import java.io.FileInputStream;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.activity.FreeColorActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.palette.FreeColorPathView;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.fragment.UserWorkFragment2;
import com.obtetro.coloringbynumber.shape.Region2;
import com.obtetro.coloringbynumber.view.PathView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen at 411x891dp xxhdpi and uses native graphics, so view sizes and drawn pixels
 * are real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorJobsTest {

    @After
    public void stop() {
        AppHost.stopCdn();
    }

    /**
     * Depth-first search that returns the first RecyclerView with the id whose global visible rect
     * is non-empty, which skips same-id lists on pager pages that are off screen; returns null
     * when none matches.
     */
    static RecyclerView find(View v, int id) {
        if (v instanceof RecyclerView && v.getId() == id && v.getGlobalVisibleRect(new Rect())) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Advances the main looper's clock by ms and runs every task and animation frame that falls
     * due in that span.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Down and up at the same point only 50 ms apart, so the view treats them as a tap rather than
     * a press or a drag; the 500 ms idle afterwards runs the clicks and animations the tap posts.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** Opens the first cell of the home grid and waits for the editor to load its picture. */
    static PathActivity open(AppHost host, int cell) throws Exception {
        RecyclerView grid = find(host.top().getWindow().getDecorView(), R.id.template_recycler);
        grid.getChildAt(cell).performClick();
        return loaded(host);
    }

    /** Follows the editor the app started and waits for its picture. */
    static PathActivity loaded(AppHost host) throws Exception {
        host.settle();
        PathActivity editor = (PathActivity) host.top();
        // Polls up to 200 times, 50 ms apart (about 10 s), until the view exists and its SVG is
        // parsed; the real sleep gives work off the main looper time to finish, and the idle
        // delivers whatever it posted back. When the limit is reached the method returns anyway,
        // and the checks that follow fail instead.
        for (int i = 0; i < 200 && (editor.pathView == null || editor.pathView.getSvgEntity() == null); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        idle(100);
        return editor;
    }

    /** Taps the region as the user does: drags it into view if it is outside, then taps its visible centre. */
    static void tapRegion(PathActivity editor, Region2 region) throws Exception {
        PathView view = editor.pathView;
        RectF r = shown(view, region);
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // A drag from the region's centre to the view's centre pans by the difference between
        // them: a region centred at (1500, 200) in a 1000x1000 view is moved by (-1000, 300) to
        // the middle.
        if (!r.intersects(0, 0, view.getWidth(), view.getHeight())) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx, cy, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, cx, cy, 0));
            r = shown(view, region);
        }
        // intersect clips r to the view, so the tap lands on the visible part of the region; the
        // assertion fails if the region is still off screen after the pan.
        assertTrue(r.intersect(0, 0, view.getWidth(), view.getHeight()));
        tap(view, r.centerX(), r.centerY());
        // Draws afterwards because the fill and the palette update run only when the view draws.
        frame(editor);
    }

    /** The region's bounds on the screen, through the view's current matrix. */
    static RectF shown(PathView view, Region2 region) throws Exception {
        // displayMatrix is private and maps picture coordinates to screen coordinates, so it is
        // read by reflection.
        Field f = PathView.class.getDeclaredField("displayMatrix");
        f.setAccessible(true);
        RectF r = new RectF();
        ((Matrix) f.get(view)).mapRect(r, region.getPathBounds());
        return r;
    }

    /** Draws the screen once, as the display does after each change, and lets its animations run. */
    static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is thrown away; only what drawing does to the views matters.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(500);
    }

    /**
     * First region in list order with the label, or null.
     */
    static Region2 region(PathActivity editor, int label) {
        for (Region2 r : editor.pathView.getSvgEntity().getRegions()) if (r.getLabel() == label) return r;
        return null;
    }

    @Test
    public void colourByNumber() throws Exception {
        AppHost host = AppHost.startHome();
        Activity home = host.top();
        PathActivity editor = open(host, 0);
        assertEquals("picsun", editor.imageName);
        RecyclerView palette = find(editor.getWindow().getDecorView(), R.id.svg_color_list_view);
        // Picture picsun starts with three numbers in the palette.
        assertEquals(3, palette.getChildCount());
        assertEquals(1, colours(palette.getChildAt(0).findViewById(R.id.color_iv))); // numbers are plain colours
        View number2 = palette.getChildAt(1).findViewById(R.id.color_iv);
        tap(number2, number2.getWidth() / 2f, number2.getHeight() / 2f);
        // Tapping the swatch selects number 2 in the path view.
        assertEquals(2, editor.pathView.getSelectPathId());
        tap(editor.pathView, editor.pathView.getWidth() / 2f, editor.pathView.getHeight() / 2f); // the first tap zooms in
        tapRegion(editor, region(editor, 2));
        assertTrue(region(editor, 2).isFilled());
        assertEquals(2, palette.getChildCount()); // number 2 is done and leaves the palette
        editor.findViewById(R.id.id_back).performClick();
        // Leaving destroys the finished editor, and backHome checks that the single home is on top
        // again.
        leave(host);
        backHome(host, home);
        UserWork work = GreenDaoUtils.queryUserWorkByName("picsun");
        // Progress is saved on leaving: the work's paint-path JSON is [1] and the work is not
        // marked finished.
        assertEquals("[1]", work.getPaintPathJson());
        assertEquals(0, work.getIsFinished());

        // Reopening restores the fill and the palette without number 2.
        editor = open(host, 0);
        assertTrue(region(editor, 2).isFilled());
        assertFalse(region(editor, 1).isFilled());
        assertEquals(2, find(editor.getWindow().getDecorView(), R.id.svg_color_list_view).getChildCount());
    }

    @Test
    public void hints() throws Exception {
        AppHost host = AppHost.startHome();
        Activity home = host.top();
        PathActivity editor = open(host, 1);
        TextView count = editor.findViewById(R.id.id_light_num);
        assertTrue(count.isShown());
        // A new picture starts with 3 hints.
        assertEquals("3", count.getText().toString());
        View hint = editor.findViewById(R.id.id_tips_img_click_holder);
        hint.performClick();
        idle(500);
        RectF r = shown(editor.pathView, region(editor, 1)); // the hint centres the first region of number 1
        // The hinted region's centre lies within 1 px of the view's centre.
        assertEquals(editor.pathView.getWidth() / 2f, r.centerX(), 1f);
        assertEquals(editor.pathView.getHeight() / 2f, r.centerY(), 1f);
        assertEquals("2", count.getText().toString());
        tap(editor.pathView, r.centerX(), r.centerY());
        frame(editor);
        assertTrue(region(editor, 1).isFilled());
        hint.performClick();
        hint.performClick();
        // Two more hints use up the rest, taking the count from 2 to 0.
        assertEquals("0", count.getText().toString());
        hint.performClick(); // none left: asks for a video, and none is ready
        TextView notReady = editor.findViewById(R.id.reward_not_ready_hint_tv);
        assertEquals(View.VISIBLE, notReady.getVisibility());
        assertEquals(editor.getString(R.string.light_text), notReady.getText().toString());
        editor.findViewById(R.id.id_back).performClick();
        leave(host);
        backHome(host, home);

        // The spent hints stay at 0 after a new process, so the count is stored rather than kept
        // in memory.
        AppHost.freshProcess();
        editor = open(host, 1);
        assertTrue(editor.findViewById(R.id.id_light_num).isShown());
        assertEquals("0", ((TextView) editor.findViewById(R.id.id_light_num)).getText().toString());
    }

    @Test
    public void finishPicture() throws Exception {
        AppHost host = AppHost.startHome();
        PathActivity editor = open(host, 4);
        tap(editor.pathView, editor.pathView.getWidth() / 2f, editor.pathView.getHeight() / 2f);
        // Each pass reads the selected number again, so the loop follows the selection as the
        // editor moves on to the next number.
        for (int i = 0; i < 3; i++) {
            tapRegion(editor, region(editor, editor.pathView.getSelectPathId()));
        }
        // Waits out the completion animation before checking for the share panel.
        idle(2000);
        frame(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.share_total_rl).getVisibility());
        assertEquals(1, GreenDaoUtils.queryUserWorkByName("picballoon").getIsFinished());

        // Grants storage so the share can save to external storage.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ripple(editor, R.id.share_album_rv);
        // Polls up to about 10 s for any toast, since encoding runs outside the main looper.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Robolectric's MediaCodec has no input surface, so the time-lapse encoder fails here.
        assertEquals(editor.getString(R.string.string_15), ShadowToast.getTextOfLatestToast());
        editor.prepareVideoShare(false); // what the encoder reports once the MP4 is written
        idle(100);
        File dir = new File(Environment.getExternalStorageDirectory(), "Paint By Number");
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(new File(dir, "picballoon.jpg")));
        // The picture is saved as a JPEG 1024 px wide in the Paint By Number folder.
        assertEquals(1024, jpeg.getWidth());

        ripple(editor, R.id.share_more_rv);
        Intent chooser = shadowOf(editor.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("picballoon.mp4"));
    }

    @Test
    public void freeColour() throws Exception {
        AppHost host = AppHost.startHome();
        // The third page of the mine tab lists free-colour works; it is empty before this test.
        RecyclerView works = WorksJobsTest.page(WorksJobsTest.mine(host.top()), 2, UserWorkFragment2.class);
        assertEquals(0, WorksJobsTest.count(works));
        // Switches back to the template tab so open finds the home grid.
        ContentJobsTest.tab(host, 0, R.id.template_recycler);
        PathActivity editor = open(host, 2);
        editor.findViewById(R.id.free_color_btn).performClick();
        FreeColorActivity free = freeLoaded(host);
        View shade = find(free.getWindow().getDecorView(), R.id.free_color_y_list_view).getChildAt(5);
        // The colour read from the swatch's centre must later equal the region's colour index, so
        // a region stores the picked colour value itself.
        int picked = pixel(shade, new float[]{shade.getWidth() / 2f, shade.getHeight() / 2f});
        tap(shade, shade.getWidth() / 2f, shade.getHeight() / 2f);
        FreeColorPathView view = free.pathView;
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f); // the first tap zooms in
        // Finds the region before the tap so its fill can be checked afterwards.
        Region2 target = regionAt(view, view.getWidth() / 3f, view.getHeight() / 3f);
        tap(view, view.getWidth() / 3f, view.getHeight() / 3f);
        frame(free);
        assertTrue(target.isFilled());
        assertEquals(picked, target.getColorIndex());
        free.findViewById(R.id.back_btn).performClick(); // saves the work, and the mine tab lists it
        leave(host);
        assertEquals(1, WorksJobsTest.count(works));
        editor.findViewById(R.id.free_color_btn).performClick();
        free = freeLoaded(host);
        view = free.pathView;
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        // Reloading builds new Region2 objects; the old region's group is used as its index in the
        // new list.
        target = view.getSvgEntity().getRegions().get(target.getGroup());
        assertTrue(target.isFilled());
        Region2 second = regionAt(view, view.getWidth() * 2 / 3f, view.getHeight() * 2 / 3f);
        assertNotSame(target, second);
        tap(view, view.getWidth() * 2 / 3f, view.getHeight() * 2 / 3f);
        // Undo clears only the second fill and redo restores it; the first region keeps its colour
        // through both.
        free.findViewById(R.id.revoked_btn).performClick();
        assertFalse(second.isFilled());
        free.findViewById(R.id.unRevoked_btn).performClick();
        assertTrue(second.isFilled());
        assertEquals(picked, target.getColorIndex());
        free.findViewById(R.id.revoked_btn).performClick();
        Region2 third = null;
        float x = 0, y = 0;
        // Scans the centres of a 4x4 grid, starting at cell 1, until it finds an unfilled region
        // other than the second: for i = 5 the point is (1.5/4, 1.5/4) of the view, about 37.5%
        // across and down. A null result keeps the search going; if nothing qualifies, the last
        // point is tapped.
        for (int i = 1; i < 16 && (third == null || third.isFilled() || third == second); i++) {
            x = view.getWidth() * (i % 4 + 0.5f) / 4;
            y = view.getHeight() * (i / 4 + 0.5f) / 4;
            third = regionAt(view, x, y);
        }
        tap(view, x, y); // a new step drops the undone one
        frame(free);
        free.findViewById(R.id.unRevoked_btn).performClick();
        assertTrue(third.isFilled());
        assertFalse(second.isFilled());

        free.findViewById(R.id.store_btn).performClick(); // done
        idle(2000);
        frame(free);
        assertEquals(View.VISIBLE, free.findViewById(R.id.share_total_rl).getVisibility());
        UserWork work = GreenDaoUtils.queryUserWorkByName("picflower_free");
        assertTrue(work.getIsFreeColor());
        assertEquals(1, work.getIsFinished());
        assertEquals(2f / free.totalPaintCount, work.getPaintProgress(), 1e-6f); // the first and the third region

        free.findViewById(R.id.share_paint_switch_tv).performClick(); // back to colour by number
        leave(host);
        // The colour-by-number editor is still the same instance under the free editor.
        assertSame(editor, host.top());
        editor.findViewById(R.id.free_color_btn).performClick();
        free = freeLoaded(host);
        // Reopening again restores the first region's fill and colour.
        Region2 again = free.pathView.getSvgEntity().getRegions().get(target.getGroup());
        assertTrue(again.isFilled());
        assertEquals(picked, again.getColorIndex());
    }

    /**
     * Same polling as loaded, up to about 10 s, with a longer settle afterwards.
     */
    static FreeColorActivity freeLoaded(AppHost host) throws Exception {
        host.settle();
        FreeColorActivity free = (FreeColorActivity) host.top();
        for (int i = 0; i < 200 && (free.pathView == null || free.pathView.getSvgEntity() == null); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        idle(500);
        return free;
    }

    /** The region under a point of the screen. */
    static Region2 regionAt(FreeColorPathView view, float x, float y) throws Exception {
        // drawMatrix maps picture to screen, so its inverse turns the screen point into picture
        // coordinates.
        Field f = FreeColorPathView.class.getDeclaredField("drawMatrix");
        f.setAccessible(true);
        Matrix inverse = new Matrix();
        ((Matrix) f.get(view)).invert(inverse);
        float[] q = {x, y};
        inverse.mapPoints(q);
        for (Region2 r : view.getSvgEntity().getRegions()) {
            RectF b = r.getPathBounds();
            android.graphics.Region clip = new android.graphics.Region();
            // setPath, clipped to the path's bounds cut to whole numbers, rasterises the shape, so
            // contains tests the shape itself and not its bounding box; the first region in list
            // order wins, and the method returns null when none contains the point.
            clip.setPath(r.getPath(), new android.graphics.Region((int) b.left, (int) b.top, (int) b.right, (int) b.bottom));
            if (clip.contains((int) q[0], (int) q[1])) return r;
        }
        return null;
    }

    @Test
    public void texture() throws Exception {
        AppHost host = AppHost.startHome();
        TabLayout tabs = host.top().findViewById(R.id.template_tab_layout);
        // Clicks every tab whose title is Texture.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Texture".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
        idle(1000);
        frame(host.top()); // the pager scrolls to the tab's page as it is drawn
        find(host.top().getWindow().getDecorView(), R.id.template_recycler).getChildAt(0).performClick();
        // texture pictures are locked: the user spends 10 coins on it
        shadowOf(host.top().getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.le_reward_bottom_tv).performClick();
        PathActivity editor = loaded(host);
        assertTrue(editor instanceof TexturePathActivity);
        assertEquals("mosaic", editor.imageName);
        RecyclerView palette = find(editor.getWindow().getDecorView(), R.id.svg_color_list_view);
        assertTrue(colours(palette.getChildAt(0).findViewById(R.id.color_iv)) > 3); // a pattern, not one colour

        PathView view = editor.pathView;
        float[] p = {50, 50}; // inside region 1, the top-left piece
        Field f = PathView.class.getDeclaredField("displayMatrix");
        f.setAccessible(true);
        ((Matrix) f.get(view)).mapPoints(p);
        tap(view, p[0], p[1]); // zooms in about the finger
        assertEquals(0xffbbbbbb, pixel(view, p)); // the chosen number's pieces are grey
        tap(view, p[0], p[1]);
        frame(editor);
        assertTrue(region(editor, 1).isFilled());
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(new File(editor.getFilesDir(), "mosaic/mosaic.png")));
        // Treats the picture as 400 units across, so 50 maps to an eighth of the PNG's width and
        // height.
        int expected = picture.getPixel(50 * picture.getWidth() / 400, 50 * picture.getHeight() / 400);
        int shown = pixel(view, p); // the filled piece shows the texture picture under it
        // Each channel may differ by up to 24, leaving room for scaling and filtering when the
        // texture is drawn.
        assertEquals(Color.red(expected), Color.red(shown), 24);
        assertEquals(Color.green(expected), Color.green(shown), 24);
        assertEquals(Color.blue(expected), Color.blue(shown), 24);
    }

    static int pixel(View view, float[] p) {
        // Draws the whole view into a bitmap of its own size; p must lie inside the view, or
        // getPixel throws.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        return bm.getPixel((int) p[0], (int) p[1]);
    }

    /** Distinct colours across the upper part of a palette swatch. */
    static int colours(View swatch) {
        Bitmap bm = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bm));
        Set<Integer> seen = new HashSet<>();
        // Samples one row at 30% of the height, from 30% to 70% of the width: a 100 px swatch
        // gives x 30 to 69 at y 30, 40 samples.
        for (int x = swatch.getWidth() * 3 / 10; x < swatch.getWidth() * 7 / 10; x++) {
            seen.add(bm.getPixel(x, swatch.getHeight() * 3 / 10));
        }
        return seen.size();
    }

    /** Taps a ripple button and draws until its ripple has played out. */
    static void ripple(Activity activity, int id) {
        View button = activity.findViewById(id);
        // Taps near the button's top-left corner, inside its bounds.
        tap(button, 10, 10);
        View root = activity.getWindow().getDecorView();
        Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 80 draws 20 ms apart cover 1.6 s of ripple frames.
        for (int i = 0; i < 80; i++) {
            root.draw(c);
            idle(20);
        }
    }

    /** Leaving the editor brings forward the one home screen, which takes the editor's intent (TemplateActivity.onNewIntent). */
    static void backHome(AppHost host, Activity home) {
        // Asserts that only the home screen is left, that it is the same instance, and that its
        // intent asks for the store animation.
        assertEquals(1, host.stack.size());
        assertSame(home, host.top());
        assertTrue(home.getIntent().getBooleanExtra("show_store_animation", false));
    }

    /** What the system does with an activity that finished as it started the next one. */
    static void leave(AppHost host) throws Exception {
        host.settle();
        // Destroys and removes every finishing activity except the one peek returns, which is kept
        // even if it is finishing.
        for (Iterator<ActivityController<? extends Activity>> it = host.stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c != host.stack.peek() && c.get().isFinishing()) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
    }
}
