/*
 * Read-only list over a private ArrayList; only get and size are overridden, so AbstractList's
 * add, set and remove throw UnsupportedOperationException.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

/** Unmodifiable list; r copies a collection. */
public final class f_2<E> extends AbstractList<E> {
    private final ArrayList<E> items;

    private f_2(Collection<? extends E> items) {
        // The copy means later changes to the source collection do not show in this list.
        this.items = new ArrayList<>(items);
    }

    public static <E> f_2<E> r(Collection<? extends E> items) {
        return new f_2<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
