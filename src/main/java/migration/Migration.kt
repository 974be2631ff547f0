package migration

/** A database migration; only arrays of them are made. */
abstract class Migration
