// Stand-in for Cloud Firestore: Query, filters, order and limit over one collection of the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Each get() reads every document file of the collection from disk and filters, sorts and cuts the
 * results in memory, so no index is ever needed. Unlike Firestore, list and map values never match
 * a filter and sort as equal to each other. A negative limit means no limit and limit(0) gives an
 * empty result, where Firestore rejects any limit that is not positive. Combining inequality
 * filters with orderBy is not checked against Firestore's rules.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private enum Op { EQ, LE, GE }

    private static final class Filter {
        final String field;
        final Op op;
        final Object value;

        Filter(String field, Op op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, Collections.<Filter>emptyList(), Collections.<Order>emptyList(), -1);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query with(Filter f) {
        List<Filter> l = new ArrayList<>(filters);
        l.add(f);
        return new Query(firestore, collection, l, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, Op.EQ, ObjectMapper.toValue(value)));
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Op.LE, ObjectMapper.toValue(value)));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Op.GE, ObjectMapper.toValue(value)));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> l = new ArrayList<>(orders);
        l.add(new Order(field, direction));
        return new Query(firestore, collection, filters, l, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, collection, filters, orders, limit);
    }

    /** Reads every document of the collection and keeps those the query asks for. */
    public Task<QuerySnapshot> get() {
        return DocumentReference.run(firestore, () -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (String id : firestore.store.ids(collection)) {
                Map<String, Object> data = firestore.store.read(collection, id);
                if (data != null && matches(data)) {
                    found.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collection, id), data));
                }
            }
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                Comparator<QueryDocumentSnapshot> c = (a, b) -> compare(a.data.get(o.field), b.data.get(o.field));
                Collections.sort(found, o.direction == Direction.DESCENDING ? c.reversed() : c);
            }
            if (limit >= 0 && found.size() > limit) {
                found = new ArrayList<>(found.subList(0, (int) limit));
            }
            return new QuerySnapshot(found);
        });
    }

    /** As in Firestore, a document lacking a filtered or ordered field is left out. */
    private boolean matches(Map<String, Object> data) {
        for (Order o : orders) {
            if (!data.containsKey(o.field)) {
                return false;
            }
        }
        for (Filter f : filters) {
            if (!data.containsKey(f.field)) {
                return false;
            }
            Object v = data.get(f.field);
            if (f.op == Op.EQ) {
                if (!comparable(v, f.value) || compare(v, f.value) != 0) {
                    return false;
                }
                continue;
            }
            if (!comparable(v, f.value)) {
                return false;
            }
            int c = compare(v, f.value);
            boolean ok = f.op == Op.LE ? c <= 0 : c >= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static boolean comparable(Object a, Object b) {
        return rank(a) == rank(b) && rank(a) < 5;
    }

    /** Values of different kinds sort by kind (null, boolean, number, date, string), like Firestore's order. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Date) a).compareTo((Date) b);
            case 4: return ((String) a).compareTo((String) b);
            default: return 0;
        }
    }
}
