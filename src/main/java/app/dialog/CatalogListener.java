/*
 * Empty interface; MapCenterClickListener casts its instance to MapsCatalogActivity.
 */
package app.dialog;

public interface CatalogListener {}
