/*
 * List row that wraps one MapPart and marks itself with the MAP_PART row type.
 */
package com.sms.maps.models;

public class MapPartItem extends RecyclerViewBaseItem {

    private MapPart mapPart;

    public MapPartItem(MapPart mapPart) {
        type = MAP_PART;
        this.mapPart = mapPart;
    }

    public MapPart getMapPart() {
        return mapPart;
    }

}
