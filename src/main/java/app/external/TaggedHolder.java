/*
 * Shares one class across many unrelated callback and listener interfaces: kind records the role
 * an instance was built for, and value holds the object that role acts on, cast back inside each
 * method. Most methods forward to or update that held object, such as a binder proxy, the main
 * activity behind a navigation listener, a consent manager or a crash handler. Kind 15 instances
 * hold an EnumMap of statuses keyed by r4_2, which toString writes as a code string and
 * fromCodeString reads back. Only toString and onApplyWindowInsets branch on kind; other methods
 * rely on being called only where value has the type they cast to.
 */
package app.external;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.sms.maps.R;
import com.sms.maps.activity.AboutActivity;
import com.sms.maps.activity.DecodeOzfActivity;
import com.sms.maps.activity.HelpActivity;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.MapsActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.activity.TracksActivity;

import app.dispatch.a4_2;
import app.dispatch.k6_2;
import app.dispatch.n3_2;
import app.dispatch.q3_2;
import app.dispatch.r4_2;
import app.dispatch.x3;

import j6.r0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import l2.i0_2;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import strings.StringUtils;

import w6.u0_2;

public final class TaggedHolder implements x5.b_2, j6.d_2, com.google.android.gms.common.api.internal.n_2, j6.c_2, Continuation, UserMessagingPlatform.OnConsentFormLoadSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, OnTokenCanceledListener, com.google.android.gms.common.api.internal.j_2, q3_2, androidx.core.view.OnApplyWindowInsetsListener, a8.a_2, androidx.appcompat.view.menu.MenuBuilder.Callback, i9.a_2 {
    /**
     * Role tag set by the constructor: 15 marks a status map, and 18 and 19 select branches of
     * onApplyWindowInsets.
     */
    public final int kind;
    /**
     * Target of the current role; a method whose cast does not match the held type throws
     * ClassCastException.
     */
    public Object value;

    /**
     * Parses a code string made of a leading '1' followed by one character per r4_2 constant in
     * declaration order, mapping each character to the f7.h_2 constant whose b equals it. If r4_2
     * had three constants, the string would need at least four characters, and characters past the
     * last key are ignored. A shorter string, or one not starting with '1', yields an empty kind
     * 15 holder rather than an error; a null string throws NullPointerException.
     */
    public static TaggedHolder fromCodeString(String code) {
        EnumMap<r4_2, f7.h_2> map = new EnumMap<>(r4_2.class);
        // The length check requires the leading '1' plus one character per key.
        if (code.length() > r4_2.values().length && code.charAt(0) == '1') {
            int i = 1;
            for (r4_2 key : r4_2.values()) {
                // The reading position moves by exactly one per key, so the key at index k reads
                // character k + 1.
                int next = i + 1;
                char ch = code.charAt(i);
                // A character that matches no status leaves the key as UNSET instead of failing.
                f7.h_2 status = f7.h_2.UNSET;
                f7.h_2[] statuses = f7.h_2.values();
                int j = 0;
                // Linear scan in declaration order; if two statuses shared a character, the first
                // one declared would win.
                while (true) {
                    if (j >= statuses.length) {
                        break;
                    } else if (statuses[j].b == ch) {
                        status = statuses[j];
                        break;
                    } else {
                        j++;
                    }
                }
                // Every key gets an entry, so a parsed map is complete, unlike one filled key by
                // key through putStatus.
                map.put(key, status);
                i = next;
            }
            return new TaggedHolder(map);
        }
        // The fallback holds an empty status map, and toString then writes every key as UNSET.
        return new TaggedHolder(15);
    }

    /**
     * Only kind 15 allocates its map here; any other kind leaves value null.
     */
    public TaggedHolder(int i) {
        this.kind = i;
        if (i != 15) {
            return;
        }
        this.value = new EnumMap<>(r4_2.class);
    }

    @Override
    public final void a(Object obj) {
        a7.d_2 result = (a7.d_2) obj;
    }

    /**
     * A status c of 0 counts as success and has the held client fetch its remote service. Any
     * other result goes to the client's v listener, or is dropped when v is null.
     */
    @Override
    public final void b(h6.b_2 connectionResult) {
        if (connectionResult.c == 0) {
            j6.f_2 client = (j6.f_2) this.value;
            client.getRemoteService(null, client.g());
            return;
        }
        j6.c_2 failureListener = ((j6.f_2) this.value).v;
        if (failureListener != null) {
            failureListener.n(connectionResult);
        }
    }

    /**
     * Sends the held request to the client's service as binder transaction 1 with the one-way
     * flag, so no reply parcel is read.
     */
    @Override
    public final void c(location.LocationClient client, Object obj) {
        try {
            j6.f_2 gmsClient = (l6.d_2) client;
            TaskCompletionSource source = (TaskCompletionSource) obj;
            app.ipc.BinderProxy service = (l6.a_2) gmsClient.getService();
            Parcelable request = (j6.s_2) this.value;
            Parcel parcel = service.obtainParcel();
            int ignored = u6.c_2.a;
            // A leading int of 0 or 1 tells the receiving side whether a request parcel follows.
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                // one-way binder call
                service.asBinder().transact(1, parcel, null, 1);
            } finally {
                // Recycling in finally returns the parcel to the pool even when transact throws.
                parcel.recycle();
            }
            // The task completes with null only after the call has been handed to the binder; on
            // failure it stays incomplete and the error propagates.
            source.setResult(null);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, including a checked RemoteException,
            // although c declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void d(Typeface typeface) {
        w7.b_2 target = (w7.b_2) this.value;
        // The target is reset with i(false) only when o returns true for the new typeface.
        if (target.o(typeface)) {
            target.i(false);
        }
    }

    @Override
    public final void e(String key, int code, Throwable error, byte[] data, Map extras) {
        ((k6_2) this.value).n(key, code, error, data, extras);
    }

    @Override
    public final void f() {
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem menuItem) {
        Object listener = this.value;
        // With no listener held, returning false tells the menu that the selection was not
        // handled.
        if (listener == null) {
            return false;
        }
        app.maps.ui.MapClickListener navigationListener = (app.maps.ui.MapClickListener) listener;
        navigationListener.getClass();
        int itemId = menuItem.getItemId();
        MainActivity activity = navigationListener.activity;
        if (itemId == R.id.nav_item_about_programm) {
            int flag = MainActivity.defaultMode;
            activity.getClass();
            Intent intent = new Intent(activity, AboutActivity.class);
            // The about screen and the maps catalog screen both receive the activity's premium
            // state as the PREMIUM extra.
            intent.putExtra("PREMIUM", activity.isPremium());
            activity.startActivity(intent);
            analytics.AnalyticsUtil.logEvent(activity.firebaseAnalytics, "show_about");
        } else if (itemId == R.id.nav_item_help) {
            activity.startActivity(new Intent(activity, HelpActivity.class));
            analytics.AnalyticsUtil.logEvent(activity.firebaseAnalytics, "show_help");
        } else if (itemId == R.id.nav_item_tracks) {
            // Request codes 1004, 1003 and 1006 come back to the activity's onActivityResult, so
            // it can tell which screen returned.
            activity.startActivityForResult(new Intent(activity, TracksActivity.class), 1004);
        } else if (itemId == R.id.nav_item_maps) {
            activity.startActivityForResult(new Intent(activity, MapsActivity.class), 1003);
        } else if (itemId == R.id.nav_item_contacts) {
            contacts.ContactsFragment fragment = new contacts.ContactsFragment();
            fragment.setArguments(new Bundle());
            fragment.show(activity.getSupportFragmentManager(), "ContactsFragment");
            analytics.AnalyticsUtil.logEvent(activity.firebaseAnalytics, "show_contacts");
        } else if (itemId == R.id.nav_item_admin_decode_ozf) {
            activity.startActivity(new Intent(activity, DecodeOzfActivity.class));
            // This admin item replaces the main screen instead of stacking on top of it.
            activity.finish();
        } else if (itemId == R.id.nav_item_admin_show_maps_server) {
            Intent intent2 = new Intent(activity, MapsCatalogActivity.class);
            intent2.putExtra("PREMIUM", activity.isPremium());
            activity.startActivityForResult(intent2, 1006);
        } else if (itemId == R.id.nav_item_settings_follow) {
            // Each settings item only opens an information dialog with a title, text and icon;
            // none of them changes a setting here.
            alerts.Dialogs.showPreferenceInfo(activity, R.string.follow_preff_title, activity.getText(R.string.follow_preff_scription), R.drawable.ic_navigation);
        } else if (itemId == R.id.nav_item_settings_generate_all_tiles) {
            alerts.Dialogs.showPreferenceInfo(activity, R.string.generate_all_tiles_preff_title, activity.getText(R.string.generate_all_tiles_preff_description), R.drawable.ic_tiles);
        } else if (itemId == R.id.nav_item_settings_personalized_ads) {
            alerts.Dialogs.showPreferenceInfo(activity, R.string.personalized_preff_title, activity.getText(R.string.agreement_personalized_ads_police_short), R.drawable.ic_personalized_ads);
        } else if (itemId == R.id.nav_item_settings_coordinate_format) {
            alerts.Dialogs.showPreferenceInfo(activity, R.string.coordinate_format_preff_title, activity.getText(R.string.cooedinate_format_preff_description), R.drawable.ic_coordinate_format);
        } else if (itemId == R.id.nav_item_settings_map_controlls_side) {
            alerts.Dialogs.showPreferenceInfo(activity, R.string.map_controlls_side_preff_title, activity.getText(R.string.map_controlls_side_preff_description), R.drawable.ic_arrows_right_and_left);
        }
        // Any other item id, including an unknown one, is still reported as handled.
        return true;
    }

    /**
     * Builds an a6.a_2 from the clock supplied by the held provider, plus one config per priority:
     * DEFAULT with c 30000, HIGHEST with c 1000 and VERY_LOW with c 86400000, all three with d
     * 86400000.
     */
    @Override
    public final Object get() {
        d6.a_2 clock = (d6.a_2) ((xd.a_2) this.value).get();
        t2.l_2 builder = new t2.l_2(12, null);
        s5.d_2 defaultPriority = s5.d_2.DEFAULT;
        t2.u defaultConfig = new t2.u(18);
        Set defaultFlags = Collections.emptySet();
        if (defaultFlags == null) {
            throw new NullPointerException("Null flags");
        }
        defaultConfig.f = defaultFlags;
        defaultConfig.c = 30000L;
        defaultConfig.d = 86400000L;
        ((Map) builder.d).put(defaultPriority, defaultConfig.i());
        s5.d_2 highestPriority = s5.d_2.HIGHEST;
        t2.u highestConfig = new t2.u(18);
        Set highestFlags = Collections.emptySet();
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        highestConfig.f = highestFlags;
        highestConfig.c = 1000L;
        highestConfig.d = 86400000L;
        ((Map) builder.d).put(highestPriority, highestConfig.i());
        s5.d_2 veryLowPriority = s5.d_2.VERY_LOW;
        t2.u veryLowConfig = new t2.u(18);
        Set veryLowFlags = Collections.emptySet();
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.f = veryLowFlags;
        veryLowConfig.c = 86400000L;
        veryLowConfig.d = 86400000L;
        // Only VERY_LOW replaces its empty flag set, using an unmodifiable set that holds
        // DEVICE_IDLE.
        Set idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new a6.d_2[]{a6.d_2.DEVICE_IDLE})));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowConfig.f = idleFlags;
        ((Map) builder.d).put(veryLowPriority, veryLowConfig.i());
        builder.c = clock;
        // The clock is checked only after it is stored, so a null clock fails here before any
        // object is returned.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every s5.d_2 constant needs a config. With only the three configs put above, an enum of
        // more than three constants would throw IllegalStateException.
        if (((Map) builder.d).keySet().size() >= s5.d_2.values().length) {
            Map map = (Map) builder.d;
            // The builder gets a fresh map, so later builder use does not change the map handed to
            // a6.a_2.
            builder.d = new HashMap();
            d6.a_2 configuredClock = (d6.a_2) builder.c;
            return new a6.a_2(configuredClock, map);
        }
        throw new IllegalStateException("Not all priorities have been configured");
    }

    /**
     * Stores the delegate first so the queued actions run against it, then runs each queued q6.h_2
     * once in queue order. After that it empties the queue and clears b.
     */
    public final void attachDelegate(b7.s_2 delegate) {
        b7.t_2 helper = (b7.t_2) this.value;
        helper.a = delegate;
        for (q6.h_2 pending : (LinkedList<q6.h_2>) helper.c) {
            b7.s_2 current = ((b7.t_2) this.value).a;
            pending.a();
        }
        ((b7.t_2) this.value).c.clear();
        ((b7.t_2) this.value).b = null;
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
    }

    @Override
    public final void j(Bundle bundle) {
        w8.b_2 connector = (w8.b_2) (w8.a_2) this.value;
        // Logs an _ae event with origin clx only when clx is absent from x8.a_2.c and x8.a_2.a
        // accepts the bundle; _r is set to 1 in the bundle before it is sent.
        if (!x8.a_2.c.contains("clx") && x8.a_2.a(bundle)) {
            bundle.putLong("_r", 1L);
            e1_2 measurement = (e1_2) connector.a.c;
            measurement.f(new q1_2(measurement, "clx", "_ae", bundle, true));
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Kind 15 writes '1' and then each key's status character in r4_2 order, the inverse of
        // fromCodeString; a key with no entry is written as UNSET. Other kinds use Object's
        // default string.
        switch (this.kind) {
            case 15:
                StringBuilder sb = new StringBuilder("1");
                for (r4_2 key : r4_2.values()) {
                    f7.h_2 status = (f7.h_2) ((EnumMap) this.value).get(key);
                    if (status == null) {
                        status = f7.h_2.UNSET;
                    }
                    sb.append(status.b);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Passes successful and cancelled tasks through untouched, and rewrites only failures that
     * carry an i6.d_2. Codes 43001, 43002, 43003 and 17 retry by returning a new getAppSetIdInfo
     * task from the client's b. Code 43000 becomes an internal-error failure and code 15 a timeout
     * failure; any other code or exception type returns the original failed task.
     */
    @Override
    public final Object then(Task task) {
        t6.i_2 client = (t6.i_2) this.value;
        if (task.isSuccessful() || task.isCanceled()) {
            return task;
        }
        Exception exception = task.getException();
        if (exception instanceof i6.d_2) {
            int statusCode = ((i6.d_2) exception).b.getStatusCode();
            if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                // z ends true only for code 15, the one code here that maps to the timeout
                // message.
                boolean z = true;
                if (statusCode != 43000) {
                    if (statusCode != 15) {
                        z = false;
                    }
                    if (z) {
                        task = Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                    }
                } else {
                    task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                }
            } else {
                task = client.b.getAppSetIdInfo();
            }
        }
        return task;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            // Kind 18 stores the insets on the toolbar layout only when it fits system windows,
            // otherwise null, and lays out again only when that stored value changes. The system
            // window insets are then consumed, so children do not receive them.
            case 18:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.value;
                collapsingToolbarLayout.getClass();
                WeakHashMap viewMap = n0.e1_2.a;
                WindowInsetsCompat applied = ViewCompat.getFitsSystemWindows(collapsingToolbarLayout) ? insets : null;
                if (!androidx.core.util.ObjectsCompat.equals(com.google.android.material.appbar.InsetsAccess.get(collapsingToolbarLayout), applied)) {
                    com.google.android.material.appbar.InsetsAccess.set(collapsingToolbarLayout, applied);
                    collapsingToolbarLayout.requestLayout();
                }
                return insets.consumeSystemWindowInsets();
            case 19:
                o7.f_2 dialog = (o7.f_2) this.value;
                // Kind 19 removes the previous callback before building a new one from the latest
                // insets, so the behavior does not keep the outdated one registered.
                o7.e_2 callback = dialog.o;
                if (callback != null) {
                    dialog.h.removeBottomSheetCallback(callback);
                }
                o7.f_2 dialog2 = (o7.f_2) this.value;
                dialog2.o = new o7.e_2(dialog2.k, insets);
                o7.f_2 dialog3 = (o7.f_2) this.value;
                // e is applied to the dialog window before the new callback is registered.
                dialog3.o.e(dialog3.getWindow());
                o7.f_2 dialog4 = (o7.f_2) this.value;
                BottomSheetBehavior bottomSheetBehavior = dialog4.h;
                o7.e_2 newCallback = dialog4.o;
                bottomSheetBehavior.addBottomSheetCallback(newCallback);
                return insets;
            default:
                // Other kinds copy the bottom, left and right insets, but not the top, into the
                // layout and call e to apply them; the insets pass on unconsumed.
                g8.j_2 layout = (g8.j_2) this.value;
                layout.m = insets.getSystemWindowInsetBottom();
                layout.n = insets.getSystemWindowInsetLeft();
                layout.o = insets.getSystemWindowInsetRight();
                layout.e();
                return insets;
        }
    }

    /**
     * Notifies the held callbacks object with an empty, one-way binder transaction 2. A
     * RemoteException is swallowed, so a binder failure does not propagate out of onCanceled.
     */
    @Override
    public final void onCanceled() {
        j6.n_2 callbacks = (j6.n_2) this.value;
        try {
            app.ipc.BinderProxy proxy = (r0_2) callbacks;
            Parcel parcel = proxy.obtainParcel();
            try {
                // one-way binder call
                proxy.asBinder().transact(2, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Publishes the loaded form through the held AtomicReference, replacing any earlier form.
     */
    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ((AtomicReference) this.value).set(consentForm);
    }

    /**
     * Clears g while holding the manager's lock e, so the write is ordered with other code that
     * accesses g under the same lock.
     */
    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        u0_2 consentManager = (u0_2) this.value;
        synchronized (consentManager.e) {
            consentManager.g = false;
        }
    }

    /**
     * Reads the held provider's rows into a map from column 0 to column 1; when a key repeats, the
     * last row's value is kept.
     */
    public final Object readCursorAsMap() {
        Map map;
        j4_2 provider = (j4_2) this.value;
        Cursor query = provider.b.query(provider.c, j4_2.k, null, null, null);
        // A null cursor and an empty cursor both give an immutable empty map.
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                map = Collections.emptyMap();
            } else {
                // Up to 256 rows use a compact ArrayMap. Larger results use a HashMap sized to the
                // row count with load factor 1.0, so 300 rows get a 512-slot table whose threshold
                // of 512 avoids any rehash while it fills.
                if (count <= 256) {
                    map = new androidx.collection.ArrayMap(count);
                } else {
                    map = new HashMap(count, 1.0f);
                }
                while (query.moveToNext()) {
                    map.put(query.getString(0), query.getString(1));
                }
            }
            return map;
        } finally {
            // The cursor is closed even when reading a row throws.
            query.close();
        }
    }

    /**
     * Maps a numeric code to a status for key: -20 and 0 give API, -10 gives MANIFEST, 30 gives
     * INITIALIZATION, and any other value gives UNSET. Needs a kind 15 holder.
     */
    public final void mapStatusCode(r4_2 key, int i) {
        ((EnumMap) this.value).put(key, i != -20 ? i != -10 ? i != 0 ? i != 30 ? f7.h_2.UNSET : f7.h_2.INITIALIZATION : f7.h_2.API : f7.h_2.MANIFEST : f7.h_2.API);
    }

    /**
     * Overwrites any status already recorded for key.
     */
    public final void putStatus(r4_2 key, f7.h_2 status) {
        ((EnumMap) this.value).put(key, status);
    }

    /**
     * Chooses a logger from zzj() by the category a4_2.a[i - 1], where i is 1-based, then logs str
     * with up to three arguments.
     */
    public final void logMessage(int i, String str, List list, boolean firstOption, boolean secondOption) {
        n3_2 logger;
        if (i == 0) {
            // throw null raises NullPointerException, so i must be at least 1.
            throw null;
        }
        // Categories 3 and 2 each pick among three loggers: firstOption takes precedence, then
        // secondOption, else the third. For example, category 2 with firstOption false and
        // secondOption true picks h. Category 4 gives p, category 1 gives o, and any other value
        // gives n.
        if (!(a4_2.a[i + -1] != 3)) {
            logger = firstOption ? ((x3) this.value).zzj().l : !secondOption ? ((x3) this.value).zzj().m : ((x3) this.value).zzj().k;
        } else if (!(a4_2.a[i + -1] != 2)) {
            logger = firstOption ? ((x3) this.value).zzj().i : !secondOption ? ((x3) this.value).zzj().j : ((x3) this.value).zzj().h;
        } else if (!(a4_2.a[i + -1] != 4)) {
            logger = ((x3) this.value).zzj().p;
        } else {
            logger = (a4_2.a[i + -1] == 1 ? 1 : 0) != 0 ? ((x3) this.value).zzj().o : ((x3) this.value).zzj().n;
        }
        // The argument count picks the matching logger overload; with more than three arguments
        // only str is logged and the arguments are dropped.
        int size = list.size();
        if (size == 0) {
            logger.e(str);
        } else if (size == 1) {
            logger.b(list.get(0), str);
        } else if (size == 2) {
            logger.c(list.get(0), str, list.get(1));
        } else if (size != 3) {
            logger.e(str);
        } else {
            logger.d(list.get(0), str, list.get(1), list.get(2));
        }
    }

    /**
     * Handles one crash at a time by locking the held handler, logs it at debug level when that
     * level is enabled, and submits a k9.k_2 job through handler.e.
     */
    public final void handleUncaughtException(i0_2 settingsProvider, Thread thread, Throwable th) {
        k9.n_2 handler = (k9.n_2) this.value;
        synchronized (handler) {
            String str = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", str, null);
            }
            Task task = handler.e.H(new k9.k_2(handler, System.currentTimeMillis(), th, thread, settingsProvider));
            try {
                // Waits on the job through k9.z_2.a. A timeout or any other exception is only
                // logged, so none escapes this method.
                k9.z_2.a(task);
            } catch (TimeoutException timeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }

    /**
     * Sends binder transaction 2 with a single int 0 to the held UI settings proxy.
     */
    public final void sendEmptyCommand() {
        try {
            app.mapproxy.UiSettingsDelegateProxy delegate = (app.mapproxy.UiSettingsDelegateProxy) this.value;
            Parcel parcel = delegate.obtainParcel();
            int i = y6.p_2.a;
            parcel.writeInt(0);
            delegate.transactVoid(parcel, 2);
        } catch (RemoteException e) {
            // RemoteException is rethrown wrapped in the unchecked a0_2, so callers need no throws
            // clause.
            throw new androidx.fragment.app.a0_2(e);
        }
    }

    /**
     * Same pattern as sendEmptyCommand, using transaction 5 and sending the flag as int 1 or 0.
     */
    public final void sendBooleanCommand(boolean z) {
        try {
            app.mapproxy.UiSettingsDelegateProxy delegate = (app.mapproxy.UiSettingsDelegateProxy) this.value;
            Parcel parcel = delegate.obtainParcel();
            int i = y6.p_2.a;
            parcel.writeInt(z ? 1 : 0);
            delegate.transactVoid(parcel, 5);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.a0_2(e);
        }
    }

    @Override
    public final void n(h6.b_2 connectionResult) {
        ((com.google.android.gms.common.api.internal.l_2) this.value).n(connectionResult);
    }

    /**
     * Copies the entries into a new map, so later changes to the argument do not reach this
     * holder; a null argument throws NullPointerException from putAll.
     */
    public TaggedHolder(EnumMap enumMap) {
        this.kind = 15;
        EnumMap<r4_2, f7.h_2> copy = new EnumMap<>(r4_2.class);
        this.value = copy;
        copy.putAll(enumMap);
    }

    /**
     * General constructor; the caller must pair kind with a value of the type that kind's methods
     * cast to.
     */
    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    public TaggedHolder(LocationAvailability availability) {
        this.kind = 11;
        this.value = availability;
    }

    /**
     * A null delegate is rejected at construction instead of on first use.
     */
    public TaggedHolder(q6.a_2 delegate) {
        this.kind = 13;
        java.util.Objects.requireNonNull(delegate);
        this.value = delegate;
    }

    /**
     * Configures the behavior's swipe fades and direction but does not store it, so value stays
     * null. The clamps keep 0.1 and 0.6 as they are, since both lie between 0 and 1.
     */
    public TaggedHolder(SwipeDismissBehavior behavior) {
        this.kind = 25;
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.1f), 1.0f));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.6f), 1.0f));
        behavior.setSwipeDirection(0);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is rethrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
