/*
 * Checks the editor's picture rules under Robolectric with native graphics: SVG path data turned
 * into an Android Path, picture files parsed into a ColoringPage, and the bundled pictures checked
 * for labels inside their regions and regions that barely overlap. The last three tests drive the
 * whole app through AppHost, open the editor and check how it handles a missing file, a truncated
 * archive and a finished picture. The flag SvgParser.parsing is static and shared, so tests that
 * parse set it first. Each test's CDN stub is stopped after it runs.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.shape.AndroidPathSink;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.shape.Region2;
import com.obtetro.coloringbynumber.tools.SvgParser;

import cdn.CdnServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditorRulesTest {
    /**
     * A fresh folder per test, used as the root that a stub CDN serves files from.
     */
    @Rule
    public TemporaryFolder cdnRoot = new TemporaryFolder();

    /**
     * Runs after every test so that a CDN started by one test is not left running for the next.
     */
    @After
    public void stop() {
        AppHost.stopCdn();
    }

    /**
     * The second argument to computeBounds asks for exact bounds, so curves and arcs are measured
     * by their drawn extent rather than by their control points.
     */
    static RectF bounds(String pathData) {
        RectF r = new RectF();
        AndroidPathSink.toPath(pathData).computeBounds(r, true);
        return r;
    }

    @Test
    public void pathData() {
        // relative commands, H/V, z back to the start, a repeated l
        assertEquals(new RectF(10, 10, 60, 30), bounds("m10 10 h20 v20 h-20 z m40 0 l10 0 0 10"));
        // arcs: sweep picks the side, a radius too small is scaled up, flags may be packed
        assertEquals(new RectF(0, 0, 100, 50), bounds("M0 50 A50 50 0 0 1 100 50"));
        // Radius 1 cannot span the 100-wide chord, so it is scaled up to 50, and the sweep flag
        // decides whether the half circle lies below (y 0 to 50) or above (y -50 to 0).
        assertEquals(new RectF(0, 0, 100, 50), bounds("M0 0 A1 1 0 0 0 100 0"));
        assertEquals(new RectF(0, -50, 100, 0), bounds("M0 0 A1 1 0 0 1 100 0"));
        // The flags are packed as "01" with no separator, and the end point follows straight after
        // them.
        assertEquals(new RectF(0, 0, 100, 50), bounds("M0 50 A50,50 0 01100,50"));
        // T and S mirror the control point of the curve before
        assertEquals(new RectF(0, -20, 40, 20), bounds("M0 0 Q10 20 20 0 T40 0"));
        assertEquals(new RectF(0, -10, 20, 10), bounds("M0 0 C0 10 10 10 10 0 S20 0 20 0"));
        // numbers: exponent, a sign or a second dot starts the next one
        assertEquals(new RectF(0.5f, -5, 10, 0.5f), bounds("M1e1-5L.5.5"));
        // malformed data keeps what was read before it
        assertEquals(new RectF(0, 0, 10, 10), bounds("M0 0 L10 10 L20 x"));
        // Data that does not open with a move command gives an empty path.
        assertTrue(AndroidPathSink.toPath("10 10 L5 5").isEmpty());
    }

    /**
     * Parses the SVG text from memory as UTF-8 into a new page; this test passes true as the third
     * argument every time.
     */
    static ColoringPage parse(String svg) throws Exception {
        ColoringPage page = new ColoringPage();
        SvgParser.parse(page, new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), true);
        return page;
    }

    @Test
    public void pictureFile() throws Exception {
        // Set before parsing; the check at the end of this test shows that parsing fails while it
        // is false.
        SvgParser.parsing = true;
        ColoringPage page = parse("<svg viewBox='0 0 300 200'>"
                + "<g id='palette'><marker number='2' color='#0f0'/><marker number='1' text='wood'/></g>"
                + "<g id='regions'><rect x='0' y='0' width='100' height='200' number='2' box='40_90_20_20'/>"
                + "<g><polygon points='100,0 300,0 300,200' number='1' fill='red' box='230_40_20_20'/></g>"
                + "<circle cx='200' cy='150' r='20' number='2' fill='#80ff0000'/></g>"
                + "<g id='colored'><path d='M0 0h5v5z'/></g><g id='lines'><path d='M0 0h300v1H0z'/></g>"
                + "<path d='M0 0h1v1z'/></svg>");
        assertEquals(300, page.getWidth());
        // Width 300 and height 200 come from the viewBox, but this class reads them through
        // getHeight and getScale.
        assertEquals(300, page.getHeight()); // the views read the width here
        assertEquals(200, page.getScale()); // and the height here
        assertEquals(1, page.getMarkers().get(0).getNumber()); // palette sorted by number
        assertEquals("wood", page.getMarkers().get(0).getText());
        // The marker that has no text keeps its colour attribute #0f0, read back here through
        // getCount.
        assertEquals(Color.GREEN, page.getMarkers().get(1).getCount());
        assertEquals(3, page.getRegions().size());
        // The rect has no fill, so it takes the colour of marker 2, which is green.
        assertEquals(Color.GREEN, page.getRegions().get(0).getColorIndex()); // no fill: the marker's colour
        assertEquals(Color.RED, page.getRegions().get(1).getColorIndex());
        // An eight-digit fill is read with alpha first, giving 0x80ff0000.
        assertEquals(0x80ff0000, page.getRegions().get(2).getColorIndex());
        assertEquals(2, page.getRegions().get(2).getGroup());
        assertEquals(2, (int) page.getColorMap().get(2));
        // The lines group becomes the one stroke, the colored group becomes the one fill, and the
        // bare path at the end is in neither.
        assertEquals(1, page.getStrokes().size());
        assertEquals(1, page.getFills().size());
        // Labels are stored at ten times their coordinate: box 40_90_20_20 centres at x = 40 +
        // 20/2 = 50, which is stored as 500.
        assertEquals(50f, page.getRegions().get(0).getLabelX() / 10, 0.01f);

        // Each input must be rejected: an unterminated document, a root that is not svg, a width
        // that is not a number, and an svg with no size.
        for (String bad : new String[]{"<svg><g id='regions'><rect number='1'", "<g/>", "<svg width='x'/>", "<svg/>"}) {
            try {
                parse(bad);
                fail(bad);
            } catch (Exception expected) {
            }
        }
        SvgParser.parsing = false; // the editor clears it when it is left
        try {
            // Even a well-formed 1×1 picture is rejected while the flag is false.
            parse("<svg width='1' height='1'/>");
            fail();
        } catch (Exception expected) {
        }
    }

    /** The bundled pictures' regions share no ground (a tap paints one), and each number sits on its region. */
    @Test
    public void bundledPictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SvgParser.parsing = true;
        int checked = 0;
        // Reads every top-level asset; SVG files are checked directly, and each SVG entry inside a
        // zip is read from the zip stream at that entry.
        for (String name : context.getAssets().list("")) {
            if (name.endsWith(".svg")) {
                checked += checkLabels(name, context.getAssets().open(name));
            } else if (name.endsWith(".zip")) {
                ZipInputStream zip = new ZipInputStream(context.getAssets().open(name));
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().endsWith(".svg")) checked += checkLabels(e.getName(), zip);
                }
            }
        }
        // Counts the regions checked, so the test fails if the assets yield few or no pictures.
        assertTrue(checked > 50);
    }

    /**
     * Adds up the areas of the rectangles that make up the region, giving a pixel count; the long
     * cast keeps width × height from overflowing an int.
     */
    static long pixels(Region region) {
        long sum = 0;
        Rect r = new Rect();
        for (RegionIterator it = new RegionIterator(region); it.next(r); ) {
            sum += (long) r.width() * r.height();
        }
        return sum;
    }

    /**
     * Scales paths by 4 before rasterising, so thin regions still cover enough pixels to compare.
     */
    private static final Matrix FINE = new Matrix();

    static {
        FINE.setScale(4, 4);
    }

    static int checkLabels(String name, InputStream in) throws Exception {
        ColoringPage page = new ColoringPage();
        SvgParser.parse(page, in, true);
        List<Region> areas = new ArrayList<>();
        for (Region2 r : page.getRegions()) {
            // The label, divided back by 10, must fall inside its region's path bounds; a failure
            // message names the picture and the label.
            assertTrue(name + " " + r.getLabel(), r.getPathBounds().contains(r.getLabelX() / 10, r.getLabelY() / 10));
            Path fine = new Path(r.getPath());
            fine.transform(FINE);
            Region area = new Region();
            // The clip rectangle reaches 100 pixels past the scaled page on each side, with the
            // width read from getHeight and the height from getScale, as the parser stores them.
            area.setPath(fine, new Region(-100, -100, 4 * page.getHeight() + 100, 4 * page.getScale() + 100));
            areas.add(area);
        }
        for (int i = 0; i < areas.size(); i++) {
            for (int j = i + 1; j < areas.size(); j++) {
                Region both = new Region(areas.get(i));
                both.op(areas.get(j), Region.Op.INTERSECT);
                // edges drawn twice may share a pixel line; a shape over another shares far more
                assertTrue(name + " " + i + "/" + j, pixels(both) * 20 < Math.min(pixels(areas.get(i)), pixels(areas.get(j))));
            }
        }
        return page.getRegions().size();
    }

    /** A finished picture opens on its share screen, with nothing left to paint. */
    /** A picture the server no longer has ends in the error view, not in an endless load. */
    @Test
    public void pictureMissingOnServerShowsError() throws Exception {
        // Makes the stored picfish row point at a file that the server does not have, and marks it
        // as not yet downloaded so that opening it must fetch.
        AppHost host = AppHost.startHome();
        ImgInfo fish = GreenDaoUtils.queryTemplateByName("picfish");
        fish.setIsOffline(1);
        fish.setIsSvgDone(0);
        fish.setContentUrl("http://cdn.static-host.example/paintbynumber/template/svg/gone.svg");
        GreenDaoUtils.updateTemplate(fish);
        HomeJobsTest.cell(HomeJobsTest.grid(host.top()), "picfish").performClick();
        host.settle();
        Activity editor = host.top();
        // Waits until the error view shows, so an editor that keeps loading fails the wait.
        AppHost.waitFor(() -> editor.findViewById(R.id.error_view).isShown());
    }

    @Test
    public void brokenArchiveShowsErrorAndIsFetchedAgain() throws Exception {
        AppHost host = AppHost.startHome();
        RecyclerView days = ContentJobsTest.tab(host, 2, R.id.calendar_recycler);
        // The server now sends the free day's texture archive cut short, in the middle of its svg.
        String path = "paintbynumber/calendar/zip/texturesnow.zip";
        File broken = new File(cdnRoot.getRoot(), path);
        assertTrue(broken.getParentFile().mkdirs());
        // Writes only the first 200 bytes of the stub archive under the same path in the temporary
        // root.
        Files.write(broken.toPath(), Arrays.copyOf(Files.readAllBytes(new File("stubs/cdn/files", path).toPath()), 200));
        CdnServer cdn = CdnServer.startAsProxy(cdnRoot.getRoot());
        try {
            ContentJobsTest.cell(days, R.id.date_tv, "10").performClick();
            host.settle();
            Activity editor = host.top();
            AppHost.waitFor(() -> editor.findViewById(R.id.error_view).isShown());
            // The picture stays marked as not downloaded, so the next open fetches it again rather
            // than using the broken copy.
            assertEquals(0, GreenDaoUtils.queryTemplateByName("texturesnow").getIsSvgDone());
        } finally {
            cdn.stop();
        }
    }

    @Test
    public void finishedPictureReopens() throws Exception {
        AppHost host = AppHost.startHome();
        PathActivity editor = EditorJobsTest.open(host, 5);
        EditorJobsTest.tap(editor.pathView, editor.pathView.getWidth() / 2f, editor.pathView.getHeight() / 2f);
        // Up to 20 passes, stopping once the colour list is empty: each pass taps one unfilled
        // region with the selected number.
        for (int i = 0; i < 20 && editor.colorAdapter.getItemCount() > 0; i++) {
            for (Region2 r : editor.pathView.getSvgEntity().getRegions()) {
                if (!r.isFilled() && r.getLabel() == editor.pathView.getSelectPathId()) {
                    EditorJobsTest.tapRegion(editor, r);
                    break;
                }
            }
        }
        EditorJobsTest.idle(2000);
        editor.findViewById(R.id.share_cancel_iv).performClick();
        EditorJobsTest.leave(host);
        // A value of 2 is how a finished picture is stored; the home grid test uses the same value
        // for its finished mark.
        assertEquals(2, GreenDaoUtils.queryTemplateByName(editor.imageName).getIsPainted());

        editor = EditorJobsTest.open(host, 5);
        EditorJobsTest.idle(2000);
        EditorJobsTest.frame(editor);
        // Reopening a finished picture shows the share panel straight away, with no colours left.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.share_total_rl).getVisibility());
        assertEquals(0, editor.colorAdapter.getItemCount());
    }
}
