/*
 * Checks two rules through the app's database helpers. The first is the library paging query,
 * which returns visible templates matching a type or a category, newest activeTime first, in
 * offset-based pages. The second is the template hot-fix: RemoteConfigLoader downloads a fix file
 * from a local CdnServer and applies only the entries numbered above the stored fix version. Both
 * tests seed rows with picture. The hot-fix test also seeds user works and files, so that resets,
 * deletions and hides can be seen afterwards.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;

import com.obtetro.coloringbynumber.config.RemoteConfigLoader;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.ConfigPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cdn.CdnServer;

import static org.junit.Assert.*;

/** The rules under the home jobs: the library's paging query and the template hot-fix. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    @Rule
    public TemporaryFolder cdnRoot = new TemporaryFolder();

    /**
     * Builds a template row with only the fields the query and the fix read; every other field
     * keeps ImgInfo's default.
     */
    static ImgInfo picture(long id, String name, String typeId, String categoryId, String activeTime, int sequence) {
        ImgInfo info = new ImgInfo();
        info.setId(id);
        info.setName(name);
        info.setTypeId(typeId);
        info.setCategoryId(categoryId);
        info.setActiveTime(activeTime);
        info.setSequence(sequence);
        return info;
    }

    /**
     * Keeps the returned order, so page contents can be compared as plain name lists.
     */
    static List<String> names(List<ImgInfo> list) {
        List<String> names = new ArrayList<>();
        for (ImgInfo info : list) names.add(info.getName());
        return names;
    }

    @Test
    public void libraryPagesHoldTheCategoryNewestFirst() {
        List<ImgInfo> rows = new ArrayList<>();
        // Eleven type_5 rows share one activeTime, so their order comes from the tie rule alone:
        // floral0 to floral10 ascending, with id and sequence both equal to i.
        for (int i = 0; i < 11; i++) rows.add(picture(i, "floral" + i, "type_5", "", "2020-01-01 00:00:00", i));
        rows.add(picture(20, "newest", "type_5", "", "2021-05-01 00:00:00", 99));
        // featured_floral has another type but category 71, so it is matched by category; its date
        // puts it second, after newest.
        rows.add(picture(21, "featured_floral", "type_0", "71", "2020-06-01 00:00:00", 1));
        // animal matches neither the type nor the category, so it must stay out despite its later
        // date.
        rows.add(picture(22, "animal", "type_6", "66", "2022-01-01 00:00:00", 1));
        // hidden has the latest date and a matching type and category, so only the hide flag keeps
        // it off the pages.
        ImgInfo hidden = picture(23, "hidden", "type_5", "71", "2023-01-01 00:00:00", 1);
        hidden.setIsHide(true);
        rows.add(hidden);
        GreenDaoUtils.insertTemplate(rows, false);

        // The first argument is an offset, not a page index. Thirteen rows match: offset 0 gives
        // ten (newest, featured_floral, floral0 to floral7), offset 10 gives the last three, and
        // offset 20 gives nothing.
        List<String> first = names(GreenDaoUtils.queryTemplateList(0, 10, "type_5", "71"));
        assertEquals(10, first.size());
        assertEquals("newest", first.get(0));
        assertEquals("featured_floral", first.get(1));
        assertEquals("floral0", first.get(2));
        assertEquals("floral7", first.get(9));
        assertEquals(List.of("floral8", "floral9", "floral10"), names(GreenDaoUtils.queryTemplateList(10, 10, "type_5", "71")));
        assertTrue(GreenDaoUtils.queryTemplateList(20, 10, "type_5", "71").isEmpty());
    }

    @Test
    public void hotFixAppliesTheNewestEntryOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ImgInfo> rows = new ArrayList<>();
        for (String name : new String[]{"house", "moon", "sun"}) {
            // Ids and sequences 0, 1 and 2 come from the list size before each add.
            ImgInfo row = picture(rows.size(), name, "type_0", "", "2020-01-01 00:00:00", rows.size());
            // The non-zero painted state lets a fix reset show up as a change to zero.
            row.setIsSvgDone(1);
            row.setIsPainted(2);
            row.setPaintProgress(1f);
            rows.add(row);
            UserWork work = new UserWork();
            work.setSvgFileName(name);
            // One user work per template lets the test see the fix delete house's work and hide
            // moon's.
            GreenDaoUtils.insertUserWork(work);
        }
        GreenDaoUtils.insertTemplate(rows, false);
        File svg = new File(app.getFilesDir(), "house.svg");
        File painted = new File(app.getFilesDir(), "housepaint");
        // Both files must exist beforehand, or their absence after the fix would prove nothing.
        assertTrue(svg.createNewFile() && painted.createNewFile());

        // Entry 1 was applied by an earlier version; the file now has 2 entries, and only the newest counts.
        ConfigPrefs.setFixVersion(app, 1);
        serveFix("{\"1\":{\"fix\":[\"sun\"]},\"2\":{\"fix\":[\"house\"],\"delete\":[\"moon\"]}}");
        // The loader reads the fix from this server, which serves the files under cdnRoot,
        // including the one serveFix writes.
        CdnServer cdn = CdnServer.startAsProxy(cdnRoot.getRoot());
        try {
            new RemoteConfigLoader(app).initConfigs();
            // The stored fix version is polled until it reads 2, and only then are the rows
            // checked.
            AppHost.waitFor(() -> ConfigPrefs.getFixVersion(app) == 2);
            ImgInfo house = GreenDaoUtils.queryTemplateByName("house");
            assertEquals(0, house.getIsSvgDone());
            assertEquals(0, house.getIsPainted());
            assertEquals(0f, house.getPaintProgress(), 0f);
            assertNull(GreenDaoUtils.queryUserWorkByName("house"));
            assertFalse(svg.exists() || painted.exists());
            assertTrue(GreenDaoUtils.queryTemplateByName("moon").getIsHide());
            assertTrue(GreenDaoUtils.queryUserWorkByName("moon").getIsHide());
            // sun belongs to entry 1, which is not above the stored version 1, so it keeps
            // isPainted 2.
            assertEquals(2, GreenDaoUtils.queryTemplateByName("sun").getIsPainted());

            // The same entries are not applied again when a third one comes.
            house.setIsPainted(2);
            GreenDaoUtils.updateTemplate(house);
            serveFix("{\"1\":{\"fix\":[\"sun\"]},\"2\":{\"fix\":[\"house\"]},\"3\":{\"fix\":[\"sun\"]}}");
            new RemoteConfigLoader(app).initConfigs();
            AppHost.waitFor(() -> ConfigPrefs.getFixVersion(app) == 3);
            // The stored version is now 2, so only entry 3 runs: house stays at 2 and sun is reset
            // to 0.
            assertEquals(2, GreenDaoUtils.queryTemplateByName("house").getIsPainted());
            assertEquals(0, GreenDaoUtils.queryTemplateByName("sun").getIsPainted());
        } finally {
            // Stopped in finally, so a failed assertion still shuts the server down.
            cdn.stop();
        }
    }

    private void serveFix(String json) throws Exception {
        // This path under the server root is where the loader fetches the fix file.
        File file = new File(cdnRoot.getRoot(), "paintbynumber/templateFixFile_Android.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
