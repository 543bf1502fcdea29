/*
 * Runs SQL lookups against a word table with columns _id, hira, kanji, roma, definition and type.
 * Each method opens the database, runs a raw query and maps rows into JaThWordModel. It then
 * closes the cursor before the database. hira becomes langFrom and definition becomes langTo. The
 * list queries are capped at the inherited MAX_RESULT_COUNT.
 */
package com.cylafen.model;

import android.content.Context;
import android.database.Cursor;

import com.cylafen.common.IDBHelper;
import com.cylafen.jathtranslator.Languages;

import java.util.ArrayList;

public class JaThWordService extends WordService {

    public JaThWordService(Context context, String tableName, IDBHelper dbHelper, IModelParser modelParser) {
        super(context, tableName, dbHelper, modelParser);
    }

    @Override
    public JaThWordModel getById(int id) {
        dbHelper.openDatabase();
        // The id is an int, so formatting it directly needs no quoting.
        String queryString = String.format("SELECT _id,hira,kanji,roma,definition,type FROM %s WHERE _id=%d", tableName, id);
        Cursor cursor = dbHelper.rawQuery(queryString);
        JaThWordModel findWord = null;
        cursor.moveToFirst();
        // The break means only the first row is read; with no rows, the method returns null.
        while (!cursor.isAfterLast()) {
            // The argument order maps column 1 (hira) to langFrom, column 4 (definition) to
            // langTo, then kanji, roma and type.
            findWord = new JaThWordModel(cursor.getInt(0), cursor.getString(1), cursor.getString(4), cursor.getString(2), cursor.getString(3), cursor.getString(5));
            break;
        }
        cursor.close();

        dbHelper.close();
        return findWord;
    }

    public ArrayList<JaThWordModel> search(String text, String lang) {
        dbHelper.openDatabase();
        ArrayList<JaThWordModel> dataList = new ArrayList<JaThWordModel>();
        // escape quotes so the keyword stays inside the SQL string literal
        String safeText = String.valueOf(text).replace("'", "''");
        String where = "";
        // LANG_FROM prefix-matches any of hira, kanji or roma, while LANG_TO prefix-matches
        // definition only.
        if (lang.equals(Languages.Language.LANG_FROM.getShortName())) {
            where = "(hira LIKE '" + safeText + "%' OR kanji like '" + safeText + "%' OR roma like '" + safeText + "%')";
        } else if (lang.equals(Languages.Language.LANG_TO.getShortName())) {
            where = "definition like '" + safeText + "%'";
        }


        // For example, text "ne" with LANG_FROM gives WHERE (hira LIKE 'ne%' OR kanji like 'ne%'
        // OR roma like 'ne%') LIMIT MAX_RESULT_COUNT.
        String query = String.format("SELECT _id,hira,kanji,roma,definition,type FROM %s WHERE %s LIMIT %d", tableName, where, MAX_RESULT_COUNT);
        Cursor c = dbHelper.rawQuery(query);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            JaThWordModel wordModel = new JaThWordModel(c.getInt(0), c.getString(1), c.getString(4), c.getString(2), c.getString(3), c.getString(5));
            dataList.add(wordModel);
            c.moveToNext();
        }
        c.close();
        dbHelper.close();
        return dataList;
    }

    public ArrayList<JaThWordModel> getAll(String lang) {
        dbHelper.openDatabase();

        ArrayList<JaThWordModel> dataList = new ArrayList<JaThWordModel>();
        String orderString = "";
        // The sort follows the chosen language, and any other lang adds no ORDER BY.
        if (lang.equals(Languages.Language.LANG_FROM.getShortName())) {
            orderString = " ORDER BY hira ASC,kanji ASC ";

        } else if (lang.equals(Languages.Language.LANG_TO.getShortName())) {
            orderString = " ORDER BY definition ASC ";
        }

        // The spaces inside orderString keep the table name and LIMIT from running together.
        String sqlString = "select _id,hira,kanji,roma,definition,type from " + tableName + orderString + " limit " + MAX_RESULT_COUNT;
        Cursor c = dbHelper.rawQuery(sqlString);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            JaThWordModel wordModel = new JaThWordModel(c.getInt(0), c.getString(1), c.getString(4), c.getString(2), c.getString(3), c.getString(5));
            dataList.add(wordModel);
            c.moveToNext();
        }
        c.close();
        dbHelper.close();

        return dataList;


    }
}
