package sql;

/** A SQL text with its arguments bound by 1-based index (null binds SQL NULL). */
public final class SqlQuery {
    public final String sql;
    public final String[] args;

    private SqlQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static SqlQuery acquire(int argCount, String sql) {
        return new SqlQuery(argCount, sql);
    }

    public void bindNull(int index) {
        // Indexes are 1-based, as in SQLite. Index 0 or an index above argCount throws
        // ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void release() {
        // Clears the bound values so none remain after use. The SQL text stays.
        java.util.Arrays.fill(args, null);
    }
}
