/*
 * Acts as one shared delegate that plays a different role for each value of kind chosen at
 * construction, keeping its two collaborators in the untyped first and second fields. Each method
 * casts those fields to the types it needs, so it works only on an instance built with the
 * matching pair. For example, the EditText pair drives the key-listener, input-connection and
 * attribute methods, and the database pair drives the dependency queries. Map callbacks expect a
 * MainActivity in second and post their work to the UI thread. Other roles decode stored values
 * into Java objects, keep a type registry, count lock holders and apply window insets as padding.
 */
package app.maps.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.gms.internal.measurement.v7_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import app.events.DecodeResult;

import dispatch.MainThreadPoster;

import resources.BitmapHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import mapui.MainActivityHolder;
import app.maps.ui.ViewRunnable;

import dialogs.DialogButtonsListener;

import insets.InsetsHolder;
import insets.ResultCallback;

import strings.StringUtils;

import prefs.PreferenceUtils;

import sql.PremiumDialogHolder;
import sql.SqlQuery;

import values.DbUtils;
import values.LoadingDialog;
import values.ListValue;

import app.dispatch2.TaskRunnable;

import locationclient.LocationClientImpl;

import settings.Prefs;

import edits.EditTextHelper;

import callbacks.LocationCallback;

import styles.TextStyleable;

import queues.FlushableQueue;

import graphics.Insets;

import encoding.EncodeOptions;
import encoding.ResourceEncoder;

import model.DatabaseId;
import model.DocumentKey;
import model.ResourcePath;
import model.ResourcePathParser;
import model.ValueTypes;

import serial.DefaultSerializer;

import analytics.AnalyticsListener;

import inputs.EditTextDelegate;

import actions.ActionListener;

import locks.LockEntry;

import location.LocationClient;

import hosts.TaskHost;

import documents.BytesValue;
import documents.DocumentReference;
import documents.GeoPoint;
import documents.TimestampBehavior;

import common.ErrorReporter;
import common.TimestampValue;

import registry.TypeEntry;

import clients.ClientOptions;
import clients.ClientWrapper;

import layout.PaddingValues;

import sinks.ResourceSink;

import inject.Provider;

import names.ValueTypeNames;

import kinds.ValueKinds;

import tasks.TaskListener;

import filters.FilterHolder;

import bitmaps.BitmapResource;

import pools.BitmapPool;

import errors.ThrowableHandler;

/**
 * Each interface method reads only the fields it needs, so an instance serves only the interfaces
 * that match how it was built.
 */
public final class ActionDispatcher implements ActionListener, ResourceEncoder, ResourceSink,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener, com.google.android.gms.common.api.internal.n_2,
        c0_2, ResultCallback, SuccessContinuation, FilterHolder, TaskListener, ThrowableHandler {
    // Selects which of the roles this shared delegate plays.
    public final int kind;
    /**
     * The main collaborator; its runtime type depends on kind, and a mismatch shows up as a
     * ClassCastException in the method that casts it.
     */
    public Object first;
    /**
     * The second collaborator, with the same per-role typing as first; some constructors leave it
     * null.
     */
    public Object second;

    /**
     * Kind 1: first holds the field itself, and second holds a helper wrapped around the same
     * EditText for the input methods.
     */
    public ActionDispatcher(EditText editText) {
        this.kind = 1;
        this.first = editText;
        this.second = new EditTextHelper(editText);
    }

    /**
     * Kind 0: first is the database queried by the dependency lookups, and second is a helper
     * built from this instance and the database.
     */
    public ActionDispatcher(PremiumDialogHolder database) {
        this.kind = 0;
        this.first = database;
        this.second = new DispatchHelper(this, database, 0);
    }

    /**
     * Kind 12: toString names second's class and prints the strings collected in first by
     * appendEntry. The null check runs before anything is stored.
     */
    public ActionDispatcher(Object obj) {
        this.kind = 12;
        PreferenceUtils.checkNotNull(obj);
        this.second = obj;
        this.first = new ArrayList();
    }

    /**
     * Kind 18: the string is the message throwError raises; second stays null.
     */
    public ActionDispatcher(String str) {
        this.kind = 18;
        this.first = str;
    }

    /**
     * Kind 4: the argument is ignored and both fields stay null.
     */
    public ActionDispatcher(StringUtils utils) {
        this.kind = 4;
    }

    public ActionDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores the same three values as the previous constructor, but takes its arguments in a
     * different order.
     */
    public ActionDispatcher(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * flags is ignored. Kind 9 gets a key list and a map of lists for the type registry, and kind
     * 15 gets two TreeMaps for evaluateAll. Kinds 10, 20 and 22 leave both fields null. Any other
     * kind gets a map of lock entries plus a DefaultSerializer(23) that recycles released entries.
     */
    public ActionDispatcher(int i, int flags) {
        this.kind = i;
        if (i != 9) {
            if (i == 10) {
                return;
            }
            if (i == 15) {
                this.first = new TreeMap();
                this.second = new TreeMap();
                return;
            } else if (i == 20) {
                return;
            } else {
                if (i != 22) {
                    this.first = new HashMap();
                    this.second = new DefaultSerializer(23);
                    return;
                }
                return;
            }
        }
        this.first = new ArrayList();
        this.second = new HashMap();
    }

    /**
     * Runs every entry of first in ascending key order, then every entry of second, each with one
     * argument wrapping context. For a first entry whose result has type code 2, or is not a g_2
     * (code -1), the scope is reset to a clone taken before that call, which undoes its scope
     * changes.
     */
    public final void evaluateAll(ItemHolderSource source, EvalContext context) {
        com.google.android.gms.internal.measurement.c_2 scope;
        // One argument object is shared by every call in both loops.
        v7_2 evalArgs = new v7_2(context);
        for (Integer num : (Set<Integer>) ((TreeMap) this.first).keySet()) {
            // The clone is taken before each call so that it can be put back afterwards.
            scope = (com.google.android.gms.internal.measurement.c_2) ((com.google.android.gms.internal.measurement.c_2) context.scope).clone();
            com.google.android.gms.internal.measurement.n_2 call = ((com.google.android.gms.internal.measurement.o_2) ((TreeMap) this.first).get(num))
                    .c(source, Collections.singletonList(evalArgs));
            int typeOf = call instanceof com.google.android.gms.internal.measurement.g_2 ? DbUtils.typeOf(((com.google.android.gms.internal.measurement.g_2) call).zze()) : -1;
            // Any other type code keeps the scope the call left behind.
            if (typeOf == 2 || typeOf == -1) {
                context.scope = scope;
            }
        }
        // Results from these entries leave the scope as the calls set it; their type code is
        // computed but not kept.
        for (Integer num2 : (Set<Integer>) ((TreeMap) this.second).keySet()) {
            com.google.android.gms.internal.measurement.n_2 call2 = ((com.google.android.gms.internal.measurement.o_2) ((TreeMap) this.second).get(num2))
                    .c(source, Collections.singletonList(evalArgs));
            if (call2 instanceof com.google.android.gms.internal.measurement.g_2) {
                DbUtils.typeOf(((com.google.android.gms.internal.measurement.g_2) call2).zze());
            }
        }
    }

    /**
     * Records a key and value pair, with the value passed through String.valueOf so that null
     * becomes "null". The list keeps insertion order for toString.
     */
    public final void appendEntry(Object obj, String str) {
        String join = StringUtils.join(str, "=", String.valueOf(obj));
        ((List) this.first).add(join);
    }

    /**
     * The list is presized to the element count, and each element is decoded through decodeValue,
     * so nested arrays and maps convert recursively in order.
     */
    public final ArrayList convertList(ListValue listValue) {
        ArrayList arrayList = new ArrayList(listValue.getValuesCount());
        Iterator<LoadingDialog> it = listValue.getValuesList().iterator();
        while (it.hasNext()) {
            arrayList.add(decodeValue(it.next()));
        }
        return arrayList;
    }

    /**
     * Keys are copied unchanged and values are decoded recursively; a HashMap does not keep the
     * source order.
     */
    public final HashMap convertMap(java.util.Map<String, LoadingDialog> map) {
        HashMap hashMap = new HashMap();
        for (java.util.Map.Entry<String, LoadingDialog> entry : map.entrySet()) {
            hashMap.put(entry.getKey(), decodeValue(entry.getValue()));
        }
        return hashMap;
    }

    /**
     * Maps the type code to a Java value: 0 gives null, 1 a Boolean, 3 a TimestampValue, 5 a
     * String, 6 bytes, 7 a document reference, 8 a GeoPoint, 9 a list and 10 a map. This role
     * needs a FirebaseFirestore in first and a TimestampBehavior in second.
     */
    public final Object decodeValue(LoadingDialog listener) {
        int typeOf = ValueTypes.typeOf(listener);
        if (typeOf == 0) {
            return null;
        }
        if (typeOf == 1) {
            return listener.getBooleanValue();
        }
        if (typeOf == 2) {
            // An integer case yields a Long and any other number yields a Double, so integer
            // values are never widened to floating point.
            return ValueKinds.isKind(listener.getValueTypeCase(), 3) ? (Object) Long.valueOf(listener.getIntegerValue()) : Double.valueOf(listener.getDoubleValue());
        } else if (typeOf == 3) {
            Timestamp timestampValue = listener.getTimestampValue();
            return new TimestampValue(timestampValue.getSeconds(), timestampValue.getNanos());
        } else if (typeOf == 4) {
            // Ordinal 1 returns the resolved timestamp, ordinal 2 decodes the resolved value
            // recursively (or null when there is none), and any other ordinal returns null.
            int ordinal = ((TimestampBehavior) this.second).ordinal();
            if (ordinal == 1) {
                Timestamp resolveTimestamp = Prefs.resolveTimestamp(listener);
                return new TimestampValue(resolveTimestamp.getSeconds(), resolveTimestamp.getNanos());
            } else if (ordinal != 2) {
                return null;
            } else {
                LoadingDialog resolveReference = Prefs.resolveReference(listener);
                if (resolveReference != null) {
                    return decodeValue(resolveReference);
                }
                return null;
            }
        } else if (typeOf == 5) {
            return listener.getStringValue();
        } else {
            if (typeOf == 6) {
                ByteString bytesValue = listener.getBytesValue();
                com.bumptech.glide.c_2.n(bytesValue, "Provided ByteString must not be null.");
                return new BytesValue(bytesValue);
            } else if (typeOf == 7) {
                ResourcePath parse = ResourcePathParser.parse(listener.getReferenceValue());
                // The name must have more than three segments, with "projects" at 0 and
                // "databases" at 2. For example, projects/p/databases/d/documents/x yields project
                // p and database d.
                DialogButtonsListener.checkCondition(parse.length() > 3 && parse.segment(0).equals("projects") && parse.segment(2).equals("databases"), "Tried to parse an invalid resource name: %s", parse);
                String projectId = parse.segment(1);
                String databaseName = parse.segment(3);
                DatabaseId databaseId = new DatabaseId(projectId, databaseName);
                DocumentKey fromPath = DocumentKey.fromPath(listener.getReferenceValue());
                DatabaseId databaseId2 = ((FirebaseFirestore) this.first).b;
                // A reference into another database is only logged; the returned reference is
                // still bound to this instance's Firestore.
                if (!databaseId.equals(databaseId2)) {
                    ErrorReporter.log(2, "DocumentSnapshot", "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.", fromPath.path, projectId, databaseName, databaseId2.projectId, databaseId2.databaseId);
                }
                return new DocumentReference(fromPath, (FirebaseFirestore) this.first);
            } else if (typeOf == 8) {
                return new GeoPoint(listener.getGeoPointValue().getLatitude(), listener.getGeoPointValue().getLongitude());
            } else {
                if (typeOf == 9) {
                    return convertList(listener.getArrayValue());
                }
                // If fail returns, throw null raises a NullPointerException, so an unknown type
                // never yields a value.
                if (typeOf != 10) {
                    DialogButtonsListener.fail("Unknown value type: " + ValueTypeNames.nameOf(listener.getValueTypeCase()));
                    throw null;
                }
                return convertMap(listener.getMapValue().getFieldsMap());
            }
        }
    }

    /**
     * Returns the ids of work specs that list str as a prerequisite, with null ids kept as null
     * entries. A null str binds SQL NULL, and because prerequisite_id = NULL never matches, the
     * result is an empty list.
     */
    public final ArrayList getDependentWorkSpecIds(String str) {
        SqlQuery acquire = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        ((PremiumDialogHolder) this.first).assertNotSuspendingTransaction();
        Cursor query = DbUtils.query((PremiumDialogHolder) this.first, acquire);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.isNull(0) ? null : query.getString(0));
            }
            return arrayList;
        } finally {
            // Cursor and statement are released in finally, even if reading a row throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Number key listeners pass through untouched; any other listener is wrapped by the delegate.
     */
    public final KeyListener filterKeyListener(KeyListener listener) {
        return !(listener instanceof NumberKeyListener) ? ((EditTextDelegate) ((EditTextHelper) this.second).delegate).wrapKeyListener(listener) : listener;
    }

    /**
     * Records the key once in first, keeping the order of first request, and lazily creates its
     * list in second. The stored list itself is returned, so adding to it changes later lookups.
     * Calling with "a" twice returns the same list and leaves one "a" in first.
     */
    public final synchronized List getListForKey(String str) {
        List list;
        if (!((List) this.first).contains(str)) {
            ((List) this.first).add(str);
        }
        list = (List) ((java.util.Map) this.second).get(str);
        if (list == null) {
            list = new ArrayList();
            ((java.util.Map) this.second).put(str, list);
        }
        return list;
    }

    /**
     * Walks keys in registration order and keeps each resource class whose entry accepts cls as
     * data and whose resource class is assignable to cls2. Duplicates are skipped, so the result
     * order follows key order and then entry order. Keys without a list are skipped.
     */
    public final synchronized ArrayList findAssignableTypes(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (String str : (List<String>) this.first) {
            List list = (List) ((java.util.Map) this.second).get(str);
            if (list != null) {
                for (TypeEntry typeEntry : (List<TypeEntry>) list) {
                    boolean z = false;
                    if (typeEntry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(typeEntry.resourceClass)) {
                        z = true;
                    }
                    if (z && !arrayList.contains(typeEntry.resourceClass)) {
                        arrayList.add(typeEntry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The query counts prerequisites of str whose work spec state is not 2 and yields 1 when that
     * count is zero. With no such rows, or a null str, the method returns true; a missing first
     * row returns false.
     */
    public final boolean hasNoUnfinishedPrerequisites(String str) {
        SqlQuery acquire = SqlQuery.acquire(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        ((PremiumDialogHolder) this.first).assertNotSuspendingTransaction();
        Cursor query = DbUtils.query((PremiumDialogHolder) this.first, acquire);
        try {
            boolean z = false;
            if (query.moveToFirst()) {
                if (query.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public final void loadFromAttributes(AttributeSet set, int defStyleAttr) {
        TypedArray array = ((EditText) this.first).getContext().obtainStyledAttributes(set, TextStyleable.textView, defStyleAttr, 0);
        boolean enabled;
        try {
            // Attribute index 14 is the enable flag; it defaults to on.
            enabled = array.hasValue(14) ? array.getBoolean(14, true) : true;
        } finally {
            // The array is recycled even if reading throws; the flag has already been copied out.
            array.recycle();
        }
        ((EditTextDelegate) ((EditTextHelper) this.second).delegate).setEnabled(enabled);
    }

    /**
     * Messages without a "name" are ignored, and a missing params bundle becomes empty. Events
     * whose "_o" parameter equals "clx" go to first, and all others go to second; a null listener
     * drops the event.
     */
    public final void onAnalyticsMessage(int id, Bundle extras) {
        String message = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s",
                Integer.valueOf(id), extras);
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String name = extras.getString("name");
        if (name != null) {
            Bundle params = extras.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            AnalyticsListener analyticsListener;
            if ("clx".equals(params.getString("_o"))) {
                analyticsListener = (AnalyticsListener) this.first;
            } else {
                analyticsListener = (AnalyticsListener) this.second;
            }
            if (analyticsListener != null) {
                analyticsListener.onEvent(params, name);
            }
        }
    }

    /**
     * Decrements the holder count under this instance's monitor and throws if it is already below
     * 1. A count of 2 drops to 1 and the entry stays; a count of 1 drops to 0, and the entry is
     * removed and handed to the serializer in second.
     */
    public final void releaseLock(String safeKey) {
        LockEntry entry;
        synchronized (this) {
            Object found = ((java.util.Map) this.first).get(safeKey);
            com.bumptech.glide.e_2.d(found);
            entry = (LockEntry) found;
            int held = entry.interestedThreads;
            if (held < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + entry.interestedThreads);
            }
            if ((entry.interestedThreads = held - 1) == 0) {
                LockEntry removed = (LockEntry) ((java.util.Map) this.first).remove(safeKey);
                // Checks that the map removed the same entry whose count just reached zero.
                if (!removed.equals(entry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                ((DefaultSerializer) this.second).recycle(removed);
            }
        }
        // The lock is unlocked only after the monitor is released, through the entry reference
        // captured inside the block.
        entry.lock.unlock();
    }

    /**
     * Registers and activates the map first, because addPartToActiveMap targets the active map.
     * Each part is then added and activated in order before the UI-thread update (mode 2) is
     * posted.
     */
    @Override
    public final void addMap(Map map) {
        ((MainActivity) this.second).mapRepository.addMap(map);
        ((MainActivity) this.second).mapRepository.activateMap(map);
        for (MapPart mapPart : map.getMapParts()) {
            ((MainActivity) this.second).mapRepository.addPartToActiveMap(mapPart);
            ((MainActivity) this.second).mapRepository.activatePart(mapPart);
        }
        ((MainActivity) this.second).runOnUiThread(new MainActivityHolder(this, map, 2));
    }

    /**
     * The point goes to whichever map is active at the time of the call.
     */
    @Override
    public final void addPoint(MapPoint mapPoint) {
        ((MainActivity) this.second).mapRepository.addPointToActiveMap(mapPoint);
    }

    /**
     * Posts to the UI thread with mode 1, unlike onMapLoaded (0) and addMap (2).
     */
    @Override
    public final void onMapSaved(Map map) {
        ((MainActivity) this.second).runOnUiThread(new MainActivityHolder(this, map, 1));
    }

    @Override
    public final void onMapLoaded(Map map) {
        ((MainActivity) this.second).runOnUiThread(new MainActivityHolder(this, map, 0));
    }

    @Override
    public final void onReady() {
        ((MainActivity) this.second).runOnUiThread(new ViewRunnable(this, 0));
    }

    /**
     * Both strings are handed to the UI-thread task unchanged.
     */
    @Override
    public final void onMessage(String str, String str2) {
        ((MainActivity) this.second).runOnUiThread(new TaskRunnable(this, str, str2, 24));
    }

    /**
     * Forwards the stored callback and request with the given completion source; client must be a
     * LocationClientImpl.
     */
    @Override
    public final void c(LocationClient client, Object source) {
        LocationCallback callback = (LocationCallback) this.first;
        LocationRequest request = (LocationRequest) this.second;
        ((LocationClientImpl) client).requestLocationUpdates(callback, request, (TaskCompletionSource) source);
    }

    /**
     * Assigns value under the stored name and returns the same holder, so calls can be chained.
     */
    @Override
    public final ItemHolderSource d(com.google.android.gms.internal.measurement.n_2 value) {
        ((ItemHolderSource) this.first).assign((String) this.second, value);
        return (ItemHolderSource) this.first;
    }

    /**
     * Stores the top inset in the sheet state, then pads the view from the base padding in second.
     * The bottom padding becomes base bottom plus the system bottom inset when q is set. Left and
     * right padding add the side insets to start or end depending on RTL; for example, LTR with
     * start 16, end 8 and right inset 24 gives right padding 32.
     */
    @Override
    public final InsetsHolder applyWindowInsets(View view, InsetsHolder windowInsetsCompat) {
        DecodeResult state = (DecodeResult) this.first;
        PaddingValues padding = (PaddingValues) this.second;
        int i = padding.start;
        state.getClass();
        Insets insets = windowInsetsCompat.getInsets(7);
        Insets insets2 = windowInsetsCompat.getInsets(32);
        ((SheetInsetState) state.behavior).y = insets.top;
        boolean isLayoutRtl = DialogButtonsListener.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        SheetInsetState sheetBehavior = (SheetInsetState) state.behavior;
        if (sheetBehavior.q) {
            sheetBehavior.x = windowInsetsCompat.getSystemWindowInsetBottom();
            paddingBottom = padding.bottom + ((SheetInsetState) state.behavior).x;
        }
        SheetInsetState sheetBehavior2 = (SheetInsetState) state.behavior;
        if (sheetBehavior2.r) {
            paddingLeft = insets.left + (isLayoutRtl ? padding.end : i);
        }
        if (sheetBehavior2.s) {
            paddingRight = insets.right + (!isLayoutRtl ? padding.end : i);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        SheetInsetState sheetBehavior3 = (SheetInsetState) state.behavior;
        // This flag records whether any margin changed, so layout params are reassigned only when
        // needed.
        int i2 = 1;
        boolean z = sheetBehavior3.u;
        int i3 = insets.left;
        if (z && layoutParams.leftMargin != i3) {
            layoutParams.leftMargin = i3;
        } else {
            i2 = 0;
        }
        if (sheetBehavior3.v) {
            int i4 = layoutParams.rightMargin;
            int i5 = insets.right;
            if (i4 != i5) {
                layoutParams.rightMargin = i5;
                i2 = 1;
            }
        }
        if (sheetBehavior3.w) {
            int i6 = layoutParams.topMargin;
            int i7 = insets.top;
            if (i6 != i7) {
                layoutParams.topMargin = i7;
                i2 = 1;
            }
        }
        if (i2 != 0) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is left as the view currently has it.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean z2 = state.forceLayout;
        if (z2) {
            ((SheetInsetState) state.behavior).o = insets2.bottom;
        }
        SheetInsetState sheetBehavior4 = (SheetInsetState) state.behavior;
        // P runs when the bottom inset is tracked or a forced layout was requested.
        if (sheetBehavior4.q || z2) {
            sheetBehavior4.P();
        }
        // The insets are returned unchanged, so later listeners and children still receive them.
        return windowInsetsCompat;
    }

    @Override
    public final void onAction() {
        ((FlushableQueue) this.first).flush();
    }

    /**
     * Shows the form on the stored activity with the stored dismissal listener.
     */
    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        form.show((Activity) this.first, (ConsentForm.OnConsentFormDismissedListener) this.second);
    }

    /**
     * Builds a new ClientWrapper on each call from the current values of both providers.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((Provider) this.first).get();
        Object obj = ((Provider) this.second).get();
        return new ClientWrapper(context, (ClientOptions) obj);
    }

    @Override
    public final int getSize(EncodeOptions encodeOptions) {
        return ((ResourceEncoder) this.second).getSize(encodeOptions);
    }

    /**
     * Always throws, using the string from the kind 18 constructor as the message.
     */
    @Override
    public final Object throwError() {
        throw new com.google.gson.JsonIOException((String) this.first);
    }

    /**
     * Kind 2 prints both bounds, and kind 12 prints second's simple class name with first's
     * entries joined by ", ". For example, entries a=1 and b=2 on a Foo print "Foo{a=1, b=2}".
     * Other kinds fall back to the default.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                return "Bounds{lower=" + ((Insets) this.first) + " upper=" + ((Insets) this.second) + "}";
            case 12:
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.second.getClass().getSimpleName());
                sb.append('{');
                int size = ((List) this.first).size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) ((List) this.first).get(i));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Submits the posting task with the boolean to the executor of the TaskHost in second and
     * returns the resulting task.
     */
    @Override
    public final Task then(Object obj) {
        Boolean value = (Boolean) obj;
        return ((TaskHost) this.second).executor.submit(new MainThreadPoster(3, this, value));
    }

    /**
     * A null connection stays null; otherwise the delegate wraps it using the editor info.
     */
    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        InputConnection inputConnection2;
        EditTextHelper helper = (EditTextHelper) this.second;
        if (inputConnection == null) {
            helper.getClass();
            inputConnection2 = null;
        } else {
            inputConnection2 = ((EditTextDelegate) helper.delegate).createInputConnection(inputConnection, editorInfo);
        }
        return inputConnection2;
    }

    /**
     * Unwraps the bitmap from the holder's drawable and pairs it with the pool in first. The
     * resulting resource is then written by the encoder in second.
     */
    @Override
    public final boolean writeResource(Object obj, File file, EncodeOptions encodeOptions) {
        BitmapHolder holder = (BitmapHolder) obj;
        return ((ResourceEncoder) this.second).writeResource(new BitmapResource(((BitmapDrawable) holder.get()).getBitmap(), (BitmapPool) this.first), file, encodeOptions);
    }
}
