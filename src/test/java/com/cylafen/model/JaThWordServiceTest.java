/*
 * Exercises JaThWordService with the Japanese–Thai parser over a database that DBHelper creates
 * afresh before each test. The tests cover prefix search on each column, inputs that must find
 * nothing, closing of the cursor and helper, lookup by id, and whether a second createDataBase
 * keeps the existing file. Results are compared as flat strings built by words, which pins both
 * content and order.
 */
package com.cylafen.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.cylafen.common.DBHelper;
import com.cylafen.common.DeviceFiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JaThWordServiceTest {
    private DBHelper dbHelper;
    private JaThWordService service;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting first keeps the DELETE in secondInstallKeepsTheExistingDatabase from leaking
        // into the other tests.
        DeviceFiles.removeDataBase();
        Context context = RuntimeEnvironment.getApplication();
        dbHelper = new DBHelper(context);
        dbHelper.createDataBase();
        service = new JaThWordService(context, "words", dbHelper, new JapaneseThaiModelParser());
    }

    /**
     * Each word becomes langFrom/kanji/langTo; an empty kanji leaves two slashes side by side, as
     * in ありがとう//ขอบคุณ.
     */
    private static List<String> words(List<JaThWordModel> found) {
        List<String> words = new ArrayList<String>();
        for (JaThWordModel word : found) {
            words.add(word.langFrom + "/" + word.kanji + "/" + word.langTo);
        }
        return words;
    }

    @Test
    public void searchMatchesPrefixOfHiraKanjiRomajiOrDefinition() {
        // はな does not start with はなび, so only 花火 matches here, while 花 below is a prefix of both
        // kanji.
        assertEquals(List.of("はなび/花火/ดอกไม้ไฟ"), words(service.search("はなび", "ja")));
        assertEquals(List.of("はな/花/ดอกไม้", "はなび/花火/ดอกไม้ไฟ"), words(service.search("花", "ja")));
        assertEquals(List.of("はなす/話す/พูด"), words(service.search("hanas", "ja")));
        assertEquals(List.of("ありがとう//ขอบคุณ"), words(service.search("ありが", "ja")));
        // the Thai side matches the definition only
        assertEquals(List.of("ごはん/ご飯/ข้าว", "こめ/米/ข้าว"), words(service.search("ข้าว", "th")));
        assertTrue(service.search("neko", "th").isEmpty());
    }

    @Test
    public void quoteOrUnknownTextFindsNothing() {
        assertTrue(service.search("ね'こ", "ja").isEmpty());
        assertTrue(service.search("'", "th").isEmpty());
        assertTrue(service.search("zzz", "ja").isEmpty());
    }

    @Test
    public void searchClosesItsCursorAndDatabase() {
        final List<Cursor> cursors = new ArrayList<Cursor>();
        // This is a one-element array because the anonymous DBHelper may only capture effectively
        // final locals, yet it must record the close.
        final boolean[] closed = { false };
        DBHelper watched = new DBHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor rawQuery(String query) {
                cursors.add(super.rawQuery(query));
                return cursors.get(cursors.size() - 1);
            }

            @Override
            public synchronized void close() {
                closed[0] = true;
                super.close();
            }
        };
        new JaThWordService(RuntimeEnvironment.getApplication(), "words", watched, new JapaneseThaiModelParser()).search("ね", "ja");
        // get(0) is the first query that search made; it throws if search ran no rawQuery at all.
        assertTrue(cursors.get(0).isClosed());
        assertTrue(closed[0]);
    }

    @Test
    public void getByIdGivesTheWordOrNull() {
        // The id is taken from a search result, so the test does not depend on row numbering in
        // the database.
        JaThWordModel cat = service.search("neko", "ja").get(0);
        assertEquals("ねこ/猫/แมว", words(List.of(service.getById(cat.id))).get(0));
        assertNull(service.getById(9999));
    }

    @Test
    public void secondInstallKeepsTheExistingDatabase() throws Exception {
        dbHelper.openDatabase();
        // The helper is opened before the edit and closed before createDataBase runs again; neko
        // must stay deleted afterwards, which shows the second call kept the edited file.
        dbHelper.execute("DELETE FROM words WHERE roma = 'neko'");
        dbHelper.close();
        dbHelper.createDataBase();
        assertTrue(service.search("neko", "ja").isEmpty());
    }
}
