/*
 * Base of the word lookups: subclasses share the context, table name, database helper and model
 * parser given at construction, and each one loads a word by id.
 */
package com.cylafen.model;

import android.content.Context;

import com.cylafen.common.IDBHelper;

public abstract class WordService {
    public static final int MAX_RESULT_COUNT = 100;

    protected Context context;
    protected String tableName;
    protected IDBHelper dbHelper;
    protected IModelParser modelParser;

    public WordService(Context context, String tableName, IDBHelper dbHelper, IModelParser modelParser) {
        this.context = context;
        this.tableName = tableName;
        this.dbHelper = dbHelper;
        this.modelParser = modelParser;
    }

    public abstract WordModel getById(int id);
}
