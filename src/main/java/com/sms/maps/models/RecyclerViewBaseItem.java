/*
 * Base class for list rows: each subclass sets type in its constructor to PLUS, MAP or MAP_PART,
 * and getType exposes it.
 */
package com.sms.maps.models;

abstract public class RecyclerViewBaseItem {

    public final static int PLUS = 1;
    public final static int MAP = 2;
    public final static int MAP_PART = 3;

    protected int type;
    protected boolean selected;

    public int getType() {
        return type;
    }

    public boolean isPlusItem() {
        return type == PLUS;
    }
}
