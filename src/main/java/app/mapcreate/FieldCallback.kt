package app.mapcreate

/** What the fields list (MapListAdapter2, field kind) reports to. */
interface FieldCallback
