// Stand-in for Sugar ORM's database helper (Sugar ORM is not served): the SQLite file that holds one
// table per model class.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class SugarDb extends SQLiteOpenHelper {

    public static final String NAME = "sugar.db";

    static SugarDb current;

    // model classes whose table this file already has
    final Set<Class<?>> made = new HashSet<>();

    public SugarDb(Context context) {
        super(context, NAME, null, 1);
        current = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are made on first use of each model class (SugarRecord.table)
    }

    /**
     * Empty here; Sugar ORM runs its upgrade scripts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
        if (current == this) current = null;
    }
}
