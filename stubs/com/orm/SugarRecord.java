// Stand-in for Sugar ORM's SugarRecord (Sugar ORM is not served): a model class is stored in its own
// table (class name in upper snake case), its fields in columns of the same naming (swLat -> SW_LAT),
// and the row id in ID. Fields marked with gc.a_2 (Sugar's ignore mark), static or transient fields
// and fields of other types than numbers, booleans and strings are not stored.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Only save, delete, listAll, find and deleteAll exist here, while Sugar ORM's SugarRecord also
 * has findById, count and saveInTx, plus find overloads with groupBy, orderBy and limit.
 */
public class SugarRecord {

    private Long id = null;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long save() {
        SQLiteDatabase db = database();
        String table = table(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = toSQLName(f.getName());
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(name, v.toString());
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id != null) values.put("ID", id);
        id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }

    public boolean delete() {
        if (id == null) return false;
        SQLiteDatabase db = database();
        return db.delete(table(db, getClass()), "ID = ?", new String[]{String.valueOf(id)}) == 1;
    }

    public static <T> List<T> listAll(Class<T> type) {
        return find(type, null);
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        SQLiteDatabase db = database();
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(db, type), null, whereClause, whereArgs, null, null, null)) {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T record = ctor.newInstance();
                ((SugarRecord) record).id = c.getLong(c.getColumnIndexOrThrow("ID"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(toSQLName(f.getName()));
                    if (i >= 0) f.set(record, read(c, i, f.getType()));
                }
                result.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public static <T> int deleteAll(Class<T> type, String whereClause, String... whereArgs) {
        SQLiteDatabase db = database();
        return db.delete(table(db, type), whereClause, whereArgs);
    }

    public static <T> int deleteAll(Class<T> type) {
        return deleteAll(type, null);
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) return t.isPrimitive() ? (t == boolean.class ? (Object) false : (Object) 0) : null;
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        return c.getFloat(i);
    }

    private static boolean storable(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != byte.class || t == String.class || t == Boolean.class
                || t == Long.class || t == Integer.class || t == Short.class || t == Double.class || t == Float.class;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != SugarRecord.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(gc.a_2.class)
                        || !storable(f.getType()) || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static String toSQLName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isUpperCase(ch) && i > 0) sb.append('_');
            sb.append(Character.toUpperCase(ch));
        }
        return sb.toString();
    }

    private static SQLiteDatabase database() {
        if (SugarDb.current == null) throw new IllegalStateException("the database is not open");
        return SugarDb.current.getWritableDatabase();
    }

    private static String table(SQLiteDatabase db, Class<?> type) {
        String table = toSQLName(type.getSimpleName());
        SugarDb helper = SugarDb.current;
        synchronized (helper) {
            if (helper.made.add(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                        + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(type)) {
                    Class<?> t = f.getType();
                    String kind = t == String.class ? "TEXT"
                            : t == double.class || t == float.class || t == Double.class || t == Float.class ? "REAL" : "INTEGER";
                    sql.append(", ").append(toSQLName(f.getName())).append(' ').append(kind);
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return table;
    }
}
