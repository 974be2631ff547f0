package values;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import sql.PremiumDialogHolder;
import sql.SqlQuery;

public final class DbUtils {
    private DbUtils() {
    }

    /** The integer part of a script number (0 for NaN and infinities), as the script's type code. */
    public static int typeOf(Double value) {
        // A null value throws when it is unboxed.
        double d = value;
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return 0;
        }
        // Truncates toward zero through long, so 3.9 gives 3 and -2.5 gives -2.
        return (int) (long) d;
    }

    /** Runs the query with its arguments bound one by one, so a null argument binds SQL NULL. */
    public static Cursor query(PremiumDialogHolder db, final SqlQuery query) {
        SQLiteDatabase.CursorFactory factory = (database, driver, editTable, program) -> {
            for (int i = 0; i < query.args.length; i++) {
                if (query.args[i] == null) {
                    // Placeholders are 1-based, so argument i binds at i + 1.
                    program.bindNull(i + 1);
                } else {
                    program.bindString(i + 1, query.args[i]);
                }
            }
            return new SQLiteCursor(driver, editTable, program);
        };
        // Selection args stay null because the factory has already bound every argument.
        return db.database.rawQueryWithFactory(factory, query.sql, null, null);
    }
}
