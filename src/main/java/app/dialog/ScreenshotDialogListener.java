/*
 * Empty marker interface. ScreenshotDialogFragment keeps its host as listener only when the host
 * implements it.
 */
package app.dialog;

public interface ScreenshotDialogListener {
}
