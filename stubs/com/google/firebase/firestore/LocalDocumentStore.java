// Stand-in for Cloud Firestore: the JSON-file document store behind the local FirebaseFirestore.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One folder per collection, one {id}.json file per document; all I/O on one background thread. */
final class LocalDocumentStore {
    /**
     * Each document is a JSON file, written through a temporary file and then renamed, with all
     * reads and writes on one background thread. A Date is stored as an object whose only key is
     * $date. So unlike Firestore, a map field with exactly that one key and a number value reads
     * back as a Date, not as a map.
     */
    private static final String DATE_KEY = "$date";

    final File root;
    final ExecutorService io = Executors.newSingleThreadExecutor();

    LocalDocumentStore(File root) {
        this.root = root;
    }

    private File file(String collection, String id) {
        if (id.isEmpty() || id.contains("/") || id.startsWith(".")) {
            throw new IllegalArgumentException("Invalid document id: " + id);
        }
        return new File(new File(root, collection), id + ".json");
    }

    Map<String, Object> read(String collection, String id) throws IOException, JSONException {
        File f = file(collection, id);
        if (!f.isFile()) {
            return null;
        }
        return decodeObject(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
    }

    void write(String collection, String id, Map<String, Object> data) throws IOException, JSONException {
        File f = file(collection, id);
        f.getParentFile().mkdirs();
        File tmp = new File(f.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(((JSONObject) encode(data)).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(f)) {
            throw new IOException("Cannot write " + f);
        }
    }

    boolean delete(String collection, String id) {
        return file(collection, id).delete();
    }

    /** Ids of the collection's documents, sorted so that results come in a stable order. */
    List<String> ids(String collection) {
        List<String> ids = new ArrayList<>();
        String[] names = new File(root, collection).list();
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith(".json")) {
                    ids.add(n.substring(0, n.length() - 5));
                }
            }
        }
        return ids;
    }

    private static Object encode(Object v) throws JSONException {
        if (v == null) {
            return JSONObject.NULL;
        }
        if (v instanceof Date) {
            return new JSONObject().put(DATE_KEY, ((Date) v).getTime());
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), encode(e.getValue()));
            }
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<?>) v) {
                a.put(encode(item));
            }
            return a;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v;
    }

    private static Map<String, Object> decodeObject(JSONObject o) throws JSONException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, decode(o.get(k)));
        }
        return m;
    }

    private static Object decode(Object v) throws JSONException {
        if (v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.length() == 1 && o.has(DATE_KEY)) {
                return new Date(o.getLong(DATE_KEY));
            }
            return decodeObject(o);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                l.add(decode(a.get(i)));
            }
            return l;
        }
        if (v instanceof Integer) {
            return ((Integer) v).longValue();
        }
        return v;
    }
}
