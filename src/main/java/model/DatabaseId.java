/*
 * Identifies a database by both names. equals and hashCode use the same two fields, so instances
 * work as hash keys; both fields must be non-null.
 */
package model;

/** A Firestore database: its project and database names. */
public final class DatabaseId {
    public final String projectId;
    public final String databaseId;

    public DatabaseId(String projectId, String databaseId) {
        this.projectId = projectId;
        this.databaseId = databaseId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DatabaseId)) {
            return false;
        }
        DatabaseId other = (DatabaseId) o;
        return projectId.equals(other.projectId) && databaseId.equals(other.databaseId);
    }

    @Override
    public int hashCode() {
        // Hashes 1 and 2 give 1 * 31 + 2 = 33.
        return projectId.hashCode() * 31 + databaseId.hashCode();
    }
}
