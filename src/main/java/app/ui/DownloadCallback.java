package app.ui;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One open level of a cascading menu: the menu shown in it.
 */
public final class DownloadCallback {
    /**
     * Fixed at construction, so each open level needs its own instance.
     */
    public final MenuBuilder menu;

    public DownloadCallback(MenuBuilder menu) {
        this.menu = menu;
    }
}
