/*
 * Stores launch statistics in SQLite database messenger.db, table messenger1. Its columns are
 * messenger2 for the package name (primary key), messenger3 for the last launch time and
 * messenger4 for the launch count. The public methods open the database, do one operation and
 * close it, so callers can create a helper for each use. Errors are caught, so a failed insert or
 * update has no effect, loadAll returns an empty list and findByPackage returns null.
 */
package com.pro.messenger.freechat.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // The schema is at version 1 and onUpgrade is empty, so raising the version would keep the
        // old table as it is.
        super(context, "messenger.db", null, 1);
    }

    public void insert(AppEntry entry) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("messenger2", entry.getPackageName());
                values.put("messenger3", entry.getLastLaunchTime());
                values.put("messenger4", entry.getLaunchCount());
                // SQLiteDatabase.insert returns -1 instead of throwing on a primary key conflict,
                // so inserting an existing package leaves its row unchanged, and callers look the
                // package up first.
                db.insert("messenger1", null, values);
                db.close();
            }

        } catch (Exception ex) {
        }
    }

    public void update(AppEntry entry) {
        try {
            SQLiteDatabase database = getWritableDatabase();

            if (database.isOpen()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("messenger2", entry.getPackageName());
                contentValues.put("messenger3", entry.getLastLaunchTime());
                contentValues.put("messenger4", entry.getLaunchCount());

                // Matches by package name and changes zero rows when none exists; update never
                // inserts.
                database.update("messenger1", contentValues, "messenger2=?", new String[]{entry.getPackageName()});

                database.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<AppEntry> loadAll() {
        try {
            final SQLiteDatabase db = getReadableDatabase();
            final List<AppEntry> collection = new ArrayList<>();
            if (db.isOpen()) {
                // Most launched first, which is the order MainFragment lists them in.
                final Cursor cursor = db.rawQuery("SELECT * FROM messenger1 order by messenger4 desc", null);
                while (cursor.moveToNext()) {
                    collection.add(toEntry(cursor));
                }

                cursor.close();
                db.close();
            }
            return collection;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception was thrown above.
        return new ArrayList<>();
    }

    public AppEntry findByPackage(String packageName) {
        // This call sits outside the try, so a failure to open the database reaches the caller.
        SQLiteDatabase db = getReadableDatabase();
        try {
            if (db.isOpen()) {
                final Cursor cursor = db.query("messenger1", null, "messenger2=?", new String[]{packageName}, null, null, null);
                // The package is the primary key, so there is at most one matching row.
                if (cursor.moveToNext()) {
                    final AppEntry entry = toEntry(cursor);
                    cursor.close();
                    db.close();
                    return entry;
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private AppEntry toEntry(Cursor cursor) {
        AppEntry app = new AppEntry();
        // Columns are found by name, so the column order of SELECT * does not matter.
        app.setPackageName(cursor.getString(cursor.getColumnIndex("messenger2")));
        app.setLaunchCount(cursor.getInt(cursor.getColumnIndex("messenger4")));
        app.setLastLaunchTime(cursor.getLong(cursor.getColumnIndex("messenger3")));
        return app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making the package name the primary key keeps one row per package.
        db.execSQL("create table if not exists messenger1( messenger2 text primary key, messenger3 integer, messenger4 integer )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
