/*
 * List row that wraps one Map and marks itself with the MAP row type.
 */
package com.sms.maps.models;

public class MapItem extends RecyclerViewBaseItem {

    private Map map;

    public MapItem(Map map) {
        type = MAP;
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
