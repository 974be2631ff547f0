/*
 * List row that carries no data, only the PLUS row type.
 */
package com.sms.maps.models;

public class PlusItem extends RecyclerViewBaseItem {

    public PlusItem() {
        type = PLUS;
    }

}
