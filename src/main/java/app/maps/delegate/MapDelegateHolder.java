/*
 * A four-slot holder whose slots mean different things depending on which constructor built it.
 * Most methods drive a maps delegate: they write arguments into a Parcel, send a numbered Binder
 * transaction through the proxy in primary, and wrap returned binders in map model objects. Other
 * methods chain Tasks on an executor, build ScheduleInitializer, process-detail and OS-detail
 * values, load and copy picked images, run database statements inside transactions, feed a message
 * channel, or hold a load-balancer policy. Each method casts the slots to the types its
 * constructor stored, so an instance should only be used through the methods that match the
 * constructor that built it.
 */
package app.maps.delegate;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.a0_2;

import app.channels.ClosedResult;
import app.channels.FailedResult;
import app.channels.MessageChannel;
import app.coroutines.CoroutineScopeAlias;
import app.coroutines.JobHandle;
import app.coroutines.JobImpl;
import app.coroutines.JobKey;
import app.coroutines.PreferenceUtils;
import app.database.AppDatabase;
import app.database.InsertAdapter;
import app.datastore.ActorCompletionCallback;
import app.datastore.ActorDrainTask;
import app.datastore.CompletionHandler;
import app.datastore.DataMessage;
import app.datastore.MessageConsumer;
import app.datastore.UndeliveredHandler;
import app.evaluation.EvalSupport;
import app.flatbuffer.FlatTable;
import app.flatbuffer.MetadataTable;
import app.index.IndexPart;
import app.inject.ValueProvider;
import app.ipc.BinderProxy;
import app.launch.CoroutineLauncher;
import app.lb.PolicyRegistry;
import app.lb.StateUpdate;
import app.listeners.DispatchListener;
import app.mapmodel.CircleDelegate;
import app.mapmodel.CircleDelegateProxy;
import app.mapmodel.CircleDelegateStub;
import app.mapmodel.GroundOverlayDelegate;
import app.mapmodel.GroundOverlayDelegateProxy;
import app.mapmodel.GroundOverlayDelegateStub;
import app.mapmodel.MarkerDelegate;
import app.mapmodel.MarkerDelegateStub;
import app.mapmodel.ParcelCodec;
import app.mapmodel.PolygonDelegate;
import app.mapmodel.PolygonDelegateProxy;
import app.mapmodel.PolygonDelegateStub;
import app.mapmodel.PolylineDelegate;
import app.mapmodel.PolylineDelegateProxy;
import app.mapmodel.PolylineDelegateStub;
import app.mapmodel.TileOverlayDelegate;
import app.mapmodel.TileOverlayDelegateProxy;
import app.mapmodel.TileOverlayDelegateStub;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import app.mapobjects.VariantMapMarker;
import app.mapproxy.MapDelegateProxy;
import app.mapproxy.ProjectionDelegateProxy;
import app.mapproxy.UiSettingsDelegateProxy;
import app.media.ImageSource;
import app.persistence.RecordStore;
import app.picker.PickerConfig;
import app.policy.FileUtils;
import app.provision.ValueFactory;
import app.query.Condition;
import app.query.ConditionOperator;
import app.query.FieldCondition;
import app.query.QueryTarget;
import app.query.SortSpec;
import app.renderer.CameraAnimationCallback;
import app.renderer.CameraAnimationCallbackStub;
import app.renderer.CameraChangeHandler;
import app.renderer.CameraChangeHandlerStub;
import app.renderer.CameraMoveHandler;
import app.renderer.CameraMoveHandlerStub;
import app.renderer.LatLngListener;
import app.renderer.LatLngListenerStub;
import app.reports.OperatingSystemDetails;
import app.reports.ProcessDetails;
import app.scheduling.ScheduleInitializer;
import app.scheduling.TaskScheduler;
import app.sequencing.SeekListener;
import app.sorting.KeyedComparator;
import app.sqlite.SqlStatement;
import app.support.OrdinalMatch;
import app.support.PoolSlot;
import app.support.SimpleObjectPool;
import app.sync.SyncGuard;
import app.transport.BalancerHelper;
import app.transport.ManagedTransport;
import app.transport.PolicySelection;
import app.ui.StoreProvider;
import app.util.CommonHelpers;
import app.util2.Dispatcher;
import app.wrapping.RemoteObjectHandle;

import com.google.android.gms.internal.ads.d9_2;
import com.google.android.gms.internal.measurement.d4_2;
import com.google.android.gms.internal.measurement.lb_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements ValueFactory through get(). All state lives in the four public untyped slots below,
 * which callers may also read or assign directly.
 */
public final class MapDelegateHolder implements ValueFactory {
    /**
     * Depending on the constructor, this is the maps delegate proxy, an Executor, an AppDatabase,
     * a Context, a lock object for setDelegate, a coroutine scope, or a provider of a value for
     * get().
     */
    public Object primary;
    /**
     * Holds the current tail Task for chainTask, the image Uri, the InsertAdapter, the message
     * consumer, a Collection consulted by setDelegate, or the sorted set of range filters.
     */
    public Object secondary;
    /**
     * Holds the lock for the Task chain, the ImageSource, the statement provider used by
     * deleteByKey, the message channel, the delegate stored by setDelegate, or the list of
     * non-range filters that matchesAny reads.
     */
    public Object tertiary;
    /**
     * Holds the lazily cached UiSettings, the PickerConfig, the AtomicInteger counter of sent
     * messages, the ManagedTransport, or the statement provider used by deleteAll.
     */
    public Object quaternary;

    /**
     * Stores the four values in the order given. This is the form the detail builders and the
     * image-loading methods expect, for example Context, Uri, ImageSource and PickerConfig in that
     * order.
     */
    public MapDelegateHolder(Object primaryValue, Object secondaryValue, Object tertiaryValue, Object quaternaryValue) {
        this.primary = primaryValue;
        this.secondary = secondaryValue;
        this.tertiary = tertiaryValue;
        this.quaternary = quaternaryValue;
    }

    /**
     * Accepts a filter for an index part only when both use the same field path and the filter's
     * array-ness agrees with the part's kind. For example, ARRAY_CONTAINS on "tags" needs
     * OrdinalMatch.same(kind, 3) to be true, while an operator that is not an array operator on
     * "tags" needs it to be false. A null condition never matches.
     */
    public static boolean matchesCondition(FieldCondition condition, IndexPart data) {
        if (condition != null && condition.fieldPath.equals(data.fieldPath)) {
            ConditionOperator arrayContains = ConditionOperator.ARRAY_CONTAINS;
            ConditionOperator operator = condition.operator;
            // Only ARRAY_CONTAINS and ARRAY_CONTAINS_ANY count as array operators here.
            boolean expectedMatch = operator.equals(arrayContains) || operator.equals(ConditionOperator.ARRAY_CONTAINS_ANY);
            // Equality of the two booleans covers both pairings, array operator with kind 3 and
            // other operator with other kind, in one test.
            if (OrdinalMatch.same(data.kind, 3) == expectedMatch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches a sort on the same field path whose direction fits the part's kind. Kind 1 pairs
     * with direction 1 and kind 2 with direction 2. For example, direction 2 against kind 1 gives
     * false even when the paths match.
     */
    public static boolean matchesSimpleCondition(SortSpec simple, IndexPart data) {
        if (!simple.fieldPath.equals(data.fieldPath)) {
            return false;
        }
        int flags = data.kind;
        boolean hasFirst = OrdinalMatch.same(flags, 1);
        int operator = simple.direction;
        return (hasFirst && OrdinalMatch.same(operator, 1)) || (OrdinalMatch.same(flags, 2) && OrdinalMatch.same(operator, 2));
    }

    /**
     * Writes the float into a fresh Parcel from the proxy and sends transaction 93, which expects
     * no reply. A RemoteException is rethrown wrapped in a0_2, which must be unchecked because the
     * method declares no checked exceptions.
     */
    public final void setMinZoom(float minZoom) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            Parcel data = iGoogleMapDelegate.obtainParcel();
            data.writeFloat(minZoom);
            iGoogleMapDelegate.transactVoid(data, 93);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Same one-float request shape as setMinZoom, sent as transaction 92.
     */
    public final void setMaxZoom(float maxZoom) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            Parcel data = iGoogleMapDelegate.obtainParcel();
            data.writeFloat(maxZoom);
            iGoogleMapDelegate.transactVoid(data, 92);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * The boolean travels as an int, 1 for true and 0 for false, in transaction 22.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            Parcel data = iGoogleMapDelegate.obtainParcel();
            int marker = ParcelCodec.marker;
            data.writeInt(enabled ? 1 : 0);
            iGoogleMapDelegate.transactVoid(data, 22);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * A null listener sends a null binder in transaction 99. Otherwise the listener is wrapped in
     * a stub, so the map side holds a binder it can call back into this process.
     */
    public final void setOnCameraChangeListener(CameraChangeHandler listener) {
        try {
            if (listener == null) {
                BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
                Parcel data = iGoogleMapDelegate.obtainParcel();
                ParcelCodec.writeBinder(data, null);
                iGoogleMapDelegate.transactVoid(data, 99);
                return;
            }
            BinderProxy iGoogleMapDelegate2 = (MapDelegateProxy) this.primary;
            CameraChangeHandlerStub stub = new CameraChangeHandlerStub(listener);
            Parcel data2 = iGoogleMapDelegate2.obtainParcel();
            ParcelCodec.writeBinder(data2, stub);
            iGoogleMapDelegate2.transactVoid(data2, 99);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Same clear-or-wrap pattern as the camera change setter, sent as transaction 97.
     */
    public final void setOnCameraMoveListener(CameraMoveHandler listener) {
        try {
            if (listener == null) {
                BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
                Parcel data = iGoogleMapDelegate.obtainParcel();
                ParcelCodec.writeBinder(data, null);
                iGoogleMapDelegate.transactVoid(data, 97);
                return;
            }
            BinderProxy iGoogleMapDelegate2 = (MapDelegateProxy) this.primary;
            CameraMoveHandlerStub stub = new CameraMoveHandlerStub(listener);
            Parcel data2 = iGoogleMapDelegate2.obtainParcel();
            ParcelCodec.writeBinder(data2, stub);
            iGoogleMapDelegate2.transactVoid(data2, 97);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * A null listener is written as a null binder. Any other listener is written as a stub binder,
     * and both cases use transaction 30.
     */
    public final void setOnMarkerClickListener(listeners.MarkerClickListener listener) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            Parcel data = iGoogleMapDelegate.obtainParcel();
            ParcelCodec.writeBinder(data, listener == null ? null : new app.renderer.MarkerClickListenerStub(listener));
            iGoogleMapDelegate.transactVoid(data, 30);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /** Taps on clickable polylines go to the listener (transaction 86). */
    public final void setOnPolylineClickListener(app.renderer.PolylineClickListener listener) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            Parcel data = iGoogleMapDelegate.obtainParcel();
            // The stub is created whatever the listener value is, so this setter always sends a
            // binder.
            ParcelCodec.writeBinder(data, new app.renderer.PolylineClickListenerStub(listener));
            iGoogleMapDelegate.transactVoid(data, 86);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * The listener is always wrapped in a LatLngListenerStub before it is written, and the request
     * goes out as transaction 28.
     */
    public final void setOnMapClickListener(LatLngListener listener) {
        try {
            BinderProxy iGoogleMapDelegate = (MapDelegateProxy) this.primary;
            LatLngListenerStub stub = new LatLngListenerStub(listener);
            Parcel data = iGoogleMapDelegate.obtainParcel();
            ParcelCodec.writeBinder(data, stub);
            iGoogleMapDelegate.transactVoid(data, 28);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Serialises callables on the executor in primary. Each new Task continues from the current
     * tail in secondary. The tail is then replaced by a continuation of the new Task, so the next
     * call waits for this one. The lock in tertiary makes reading and replacing the tail one step,
     * so two callers cannot chain onto the same tail and run side by side.
     */
    public final Task chainTask(Callable callable) {
        synchronized (this.tertiary) {
            Task task2 = ((Task) this.secondary).continueWith((Executor) this.primary, new ItemPlaceBinding(this, callable, 20));
            // continueWith runs whether task2 succeeds or fails, so a failing callable still
            // releases the next call in the chain.
            this.secondary = task2.continueWith((Executor) this.primary, new SeekListener(this));
            return task2;
        }
    }

    /**
     * Same chaining as chainTask, but it uses continueWithTask. The returned Task finishes only
     * when the Task produced by the continuation finishes, not when the continuation itself
     * returns.
     */
    public final Task chainAsyncTask(Callable callable) {
        synchronized (this.tertiary) {
            Task task2 = ((Task) this.secondary).continueWithTask((Executor) this.primary, new ItemPlaceBinding(this, callable, 20));
            this.secondary = task2.continueWith((Executor) this.primary, new SeekListener(this));
            return task2;
        }
    }

    /**
     * Evaluates the statements in order and returns the value of the last one. With no statements
     * it returns n_2.Y7. Results that are instances of q_2 or o_2 are evaluated again by the
     * binding in primary against the given source before the next statement runs.
     */
    public final com.google.android.gms.internal.measurement.n_2 evaluateStatements(ItemHolderSource source, d4_2... statements) {
        com.google.android.gms.internal.measurement.n_2 result = com.google.android.gms.internal.measurement.n_2.Y7;
        for (d4_2 statement : statements) {
            result = EvalSupport.toValue(statement);
            // The scope held in tertiary is checked once for every statement.
            EvalSupport.checkScope((ItemHolderSource) this.tertiary);
            if ((result instanceof com.google.android.gms.internal.measurement.q_2)
                    || (result instanceof com.google.android.gms.internal.measurement.o_2)) {
                result = ((MapTypeItemBinding) this.primary).evaluate(source, result);
            }
        }
        return result;
    }

    /**
     * Sends the options as a Parcelable in transaction 35 and reads a binder from the reply. A
     * null binder still produces a Circle, with a null delegate.
     */
    public final Circle addCircle(CircleOptions circleOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, circleOptions);
            Parcel reply = delegate.transactForReply(data, 35);
            IBinder readStrongBinder = reply.readStrongBinder();
            CircleDelegate circleDelegate;
            int marker = CircleDelegateStub.marker;
            if (readStrongBinder == null) {
                circleDelegate = null;
            } else {
                // queryLocalInterface returns the object itself when the delegate lives in this
                // process. Otherwise a proxy is built that forwards calls over the binder.
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ICircleDelegate");
                if (queryLocalInterface instanceof CircleDelegate) {
                    circleDelegate = (CircleDelegate) queryLocalInterface;
                } else {
                    circleDelegate = new CircleDelegateProxy(readStrongBinder);
                }
            }
            // The reply is recycled only after the binder has been read, because recycling returns
            // the Parcel for reuse.
            reply.recycle();
            return new Circle(circleDelegate);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Same request and reply shape as addCircle, using transaction 12. Here a null binder makes
     * the method return null instead of an overlay with no delegate.
     */
    public final GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, groundOverlayOptions);
            Parcel reply = delegate.transactForReply(data, 12);
            IBinder readStrongBinder = reply.readStrongBinder();
            GroundOverlayDelegate groundOverlayDelegate;
            int marker = GroundOverlayDelegateStub.marker;
            if (readStrongBinder == null) {
                groundOverlayDelegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
                if (queryLocalInterface instanceof GroundOverlayDelegate) {
                    groundOverlayDelegate = (GroundOverlayDelegate) queryLocalInterface;
                } else {
                    groundOverlayDelegate = new GroundOverlayDelegateProxy(readStrongBinder);
                }
            }
            reply.recycle();
            if (groundOverlayDelegate != null) {
                return new GroundOverlay(groundOverlayDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Sends transaction 11 and lets MarkerDelegateStub.asInterface turn the reply binder into a
     * delegate. A null delegate yields null.
     */
    public final Marker addMarker(MarkerOptions markerOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, markerOptions);
            Parcel reply = delegate.transactForReply(data, 11);
            MarkerDelegate iMarkerDelegate = MarkerDelegateStub.asInterface(reply.readStrongBinder());
            reply.recycle();
            if (iMarkerDelegate != null) {
                // markerType 1 yields a VariantMapMarker, and any other value yields a plain
                // Marker. Both share the same delegate.
                return markerOptions.markerType == 1 ? new VariantMapMarker(iMarkerDelegate) : new Marker(iMarkerDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Transaction 10. As with addCircle, a null binder still yields a Polygon, with a null
     * delegate.
     */
    public final Polygon addPolygon(PolygonOptions polygonOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, polygonOptions);
            Parcel reply = delegate.transactForReply(data, 10);
            IBinder readStrongBinder = reply.readStrongBinder();
            PolygonDelegate polygonDelegate;
            int marker = PolygonDelegateStub.marker;
            if (readStrongBinder == null) {
                polygonDelegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
                if (queryLocalInterface instanceof PolygonDelegate) {
                    polygonDelegate = (PolygonDelegate) queryLocalInterface;
                } else {
                    polygonDelegate = new PolygonDelegateProxy(readStrongBinder);
                }
            }
            reply.recycle();
            return new Polygon(polygonDelegate);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Transaction 9. A null binder yields a Polyline with a null delegate rather than null.
     */
    public final Polyline addPolyline(PolylineOptions polylineOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, polylineOptions);
            Parcel reply = delegate.transactForReply(data, 9);
            IBinder binder = reply.readStrongBinder();
            PolylineDelegate polylineDelegate;
            int marker = PolylineDelegateStub.marker;
            if (binder == null) {
                polylineDelegate = null;
            } else {
                IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
                if (queryLocalInterface instanceof PolylineDelegate) {
                    polylineDelegate = (PolylineDelegate) queryLocalInterface;
                } else {
                    polylineDelegate = new PolylineDelegateProxy(binder);
                }
            }
            reply.recycle();
            return new Polyline(polylineDelegate);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Transaction 13. Like addGroundOverlay, a missing binder makes the method return null.
     */
    public final TileOverlay addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeParcelable(data, tileOverlayOptions);
            Parcel reply = delegate.transactForReply(data, 13);
            IBinder readStrongBinder = reply.readStrongBinder();
            TileOverlayDelegate tileOverlayDelegate;
            int marker = TileOverlayDelegateStub.marker;
            if (readStrongBinder == null) {
                tileOverlayDelegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
                if (queryLocalInterface instanceof TileOverlayDelegate) {
                    tileOverlayDelegate = (TileOverlayDelegate) queryLocalInterface;
                } else {
                    tileOverlayDelegate = new TileOverlayDelegateProxy(readStrongBinder);
                }
            }
            reply.recycle();
            if (tileOverlayDelegate != null) {
                return new TileOverlay(tileOverlayDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * The CameraUpdate's value is cast to RemoteObjectHandle and written as a binder. The cast
     * fails for updates that carry any other value type. The request is sent as transaction 5.
     */
    public final void moveCamera(CameraUpdate update) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            RemoteObjectHandle wrapped = (RemoteObjectHandle) update.value;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeBinder(data, wrapped);
            delegate.transactVoid(data, 5);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Resolves the four providers in slot order on every call and builds a new ScheduleInitializer
     * each time. Whether the parts are shared between calls depends on what each provider returns.
     */
    @Override
    public final Object get() {
        Executor executor = (Executor) ((ValueProvider) this.primary).get();
        RecordStore recordStore = (RecordStore) ((ValueProvider) this.secondary).get();
        TaskScheduler taskScheduler = (TaskScheduler) ((ValueProvider) this.tertiary).get();
        SyncGuard syncGuard = (SyncGuard) ((ValueProvider) this.quaternary).get();
        return new ScheduleInitializer(executor, recordStore, taskScheduler, syncGuard);
    }

    /**
     * Writes the update binder, then the fixed int 1000, then the callback binder. The receiving
     * side reads them in that order. A null callback is written as a null binder.
     */
    public final void animateCamera(CameraUpdate update, CameraAnimationCallback callback) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            RemoteObjectHandle wrapped = (RemoteObjectHandle) update.value;
            CameraAnimationCallbackStub stub = callback == null ? null : new CameraAnimationCallbackStub(callback);
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeBinder(data, wrapped);
            data.writeInt(1000);
            ParcelCodec.writeBinder(data, stub);
            delegate.transactVoid(data, 7);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Collects the name of every null slot into a space-prefixed list. For example, if primary and
     * tertiary are null, str becomes " processName importance" and the exception text is "Missing
     * required properties: processName importance". The value is built only when no slot is null.
     */
    public final ProcessDetails buildProcessInfo() {
        String str = "";
        if (((String) this.primary) == null) {
            str = " processName";
        }
        if (((Integer) this.secondary) == null) {
            str = str.concat(" pid");
        }
        if (((Integer) this.tertiary) == null) {
            // From the third check on, concatenation goes through CommonHelpers. str may already
            // hold earlier names at this point.
            str = CommonHelpers.concatStrings(str, " importance");
        }
        if (((Boolean) this.quaternary) == null) {
            str = CommonHelpers.concatStrings(str, " defaultProcess");
        }
        if (str.isEmpty()) {
            return new ProcessDetails((String) this.primary, (Integer) this.secondary, (Integer) this.tertiary, (Boolean) this.quaternary);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Same required-field check as buildProcessInfo, covering platform, version, buildVersion and
     * jailbroken.
     */
    public final OperatingSystemDetails buildDeviceInfo() {
        String str = "";
        if (((Integer) this.primary) == null) {
            str = " platform";
        }
        if (((String) this.secondary) == null) {
            str = str.concat(" version");
        }
        if (((String) this.tertiary) == null) {
            str = CommonHelpers.concatStrings(str, " buildVersion");
        }
        if (((Boolean) this.quaternary) == null) {
            str = CommonHelpers.concatStrings(str, " jailbroken");
        }
        if (str.isEmpty()) {
            return new OperatingSystemDetails((Integer) this.primary, (String) this.secondary, (String) this.tertiary, (Boolean) this.quaternary);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * Decodes the picked image downsampled, resizes it to the exact target when width and height
     * differ, mirrors camera shots when the config asks for it, then rotates by the source
     * orientation. A null decode skips every transform and returns null.
     */
    public final Bitmap loadBitmapWithRotation() throws FileNotFoundException {
        PickerConfig config = (PickerConfig) this.quaternary;
        // A 0 by 0 target is replaced by defaultSize on both sides. This writes back into the
        // shared PickerConfig, so later calls see the new target. For example, defaultSize 512
        // gives a 512 by 512 target, which takes the square branch below.
        if (config.targetWidth == 0 && config.targetHeight == 0) {
            config.targetWidth = config.defaultSize;
            config.targetHeight = config.defaultSize;
        }
        Bitmap bitmap;
        // For a square target the power-of-two downsampled bitmap is returned as is, so its size
        // can exceed the target.
        if (config.targetWidth - config.targetHeight == 0) {
            bitmap = loadScaledBitmap();
        } else {
            Bitmap decoded = loadScaledBitmap();
            PickerConfig current = (PickerConfig) this.quaternary;
            // A non-square target gets an exact resize to targetWidth by targetHeight without
            // filtering.
            bitmap = decoded == null ? null : Bitmap.createScaledBitmap(decoded, current.targetWidth, current.targetHeight, false);
        }
        // Only camera images are mirrored, and only when the config's mirror flag is set. The
        // horizontal flip happens before the rotation below.
        if (bitmap != null && ((ImageSource) this.tertiary).equals(ImageSource.CAMERA) && ((PickerConfig) this.quaternary).mirror) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        int rotation = 0;
        if (((ImageSource) this.tertiary) == ImageSource.CAMERA) {
            try {
                // Camera images take their rotation from the EXIF Orientation tag of the file at
                // the Uri's path, defaulting to 1. The tag value 3 maps to 180 degrees, 6 to 90
                // and 8 to 270. Any other value, or a read error, leaves the rotation at 0.
                int orientation = new ExifInterface(((Uri) this.secondary).getPath()).getAttributeInt("Orientation", 1);
                if (orientation != 3) {
                    if (orientation != 6) {
                        if (orientation == 8) {
                            rotation = 270;
                        }
                    } else {
                        rotation = 90;
                    }
                } else {
                    rotation = 180;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other sources ask the content resolver for the "orientation" column of the Uri's
            // first row, and that value is used directly as degrees.
            String[] columns = {"orientation"};
            Cursor query = null;
            try {
                query = ((Context) this.primary).getContentResolver().query((Uri) this.secondary, columns, null, null, null);
                if (query != null && query.moveToFirst()) {
                    rotation = query.getInt(query.getColumnIndex(columns[0]));
                }
            } catch (Exception e) {
                // without an orientation column the image is left unrotated
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        // A rotation of 0 skips the extra bitmap copy. A filtered rotation creates a new bitmap,
        // and its bounds swap width and height for 90 or 270.
        if (bitmap != null && rotation != 0) {
            Matrix matrix2 = new Matrix();
            matrix2.postRotate((float) rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
        }
        return bitmap;
    }

    /**
     * Deletes the rows matching key with the statement from the provider in tertiary. checkThread
     * runs first, and both the transaction and the statement are set up before the update runs.
     */
    public final void deleteByKey(String key) {
        ((AppDatabase) this.primary).checkThread();
        SqlStatement statement = ((StoreProvider) this.tertiary).acquire();
        // Parameter 1 is bound as SQL NULL for a null key, because bindString cannot take null.
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        ((AppDatabase) this.primary).beginTransaction();
        // markSuccessful is reached only when executeUpdate returns normally. The finally block
        // always ends the transaction and returns the statement to its provider, even if the
        // update throws.
        try {
            statement.executeUpdate();
            ((AppDatabase) this.primary).markSuccessful();
        } finally {
            ((AppDatabase) this.primary).endTransaction();
            ((StoreProvider) this.tertiary).release(statement);
        }
    }

    /**
     * Same transaction pattern as deleteByKey, with the parameterless statement from quaternary.
     */
    public final void deleteAll() {
        ((AppDatabase) this.primary).checkThread();
        SqlStatement statement = ((StoreProvider) this.quaternary).acquire();
        ((AppDatabase) this.primary).beginTransaction();
        try {
            statement.executeUpdate();
            ((AppDatabase) this.primary).markSuccessful();
        } finally {
            ((AppDatabase) this.primary).endTransaction();
            ((StoreProvider) this.quaternary).release(statement);
        }
    }

    /**
     * Transaction 1 carries no arguments. The reply holds a Parcelable CameraPosition that is read
     * through its CREATOR.
     */
    public final CameraPosition getCameraPosition() {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            Parcel reply = delegate.transactForReply(data, 1);
            CameraPosition cameraPosition = (CameraPosition) ParcelCodec.readParcelable(reply, CameraPosition.CREATOR);
            reply.recycle();
            return cameraPosition;
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Transaction 26. A new Projection is built on every call, unlike UiSettings, which is cached.
     */
    public final Projection getProjection() {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            Parcel reply = delegate.transactForReply(data, 26);
            IBinder readStrongBinder = reply.readStrongBinder();
            ProjectionDelegateProxy iProjectionDelegate;
            if (readStrongBinder == null) {
                iProjectionDelegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                if (queryLocalInterface instanceof ProjectionDelegateProxy) {
                    iProjectionDelegate = (ProjectionDelegateProxy) queryLocalInterface;
                } else {
                    iProjectionDelegate = new ProjectionDelegateProxy(readStrongBinder);
                }
            }
            reply.recycle();
            return new Projection(iProjectionDelegate);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * The first call fetches the settings delegate with transaction 25 and caches the wrapper in
     * quaternary. Later calls return the same UiSettings without any transaction. The map-delegate
     * constructor leaves quaternary null, which triggers the first fetch.
     */
    public final UiSettings getUiSettings() {
        try {
            if (((UiSettings) this.quaternary) == null) {
                BinderProxy delegate = (MapDelegateProxy) this.primary;
                Parcel data = delegate.obtainParcel();
                Parcel reply = delegate.transactForReply(data, 25);
                IBinder readStrongBinder = reply.readStrongBinder();
                UiSettingsDelegateProxy iUiSettingsDelegate;
                if (readStrongBinder == null) {
                    iUiSettingsDelegate = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    if (queryLocalInterface instanceof UiSettingsDelegateProxy) {
                        iUiSettingsDelegate = (UiSettingsDelegateProxy) queryLocalInterface;
                    } else {
                        iUiSettingsDelegate = new UiSettingsDelegateProxy(readStrongBinder);
                    }
                }
                reply.recycle();
                this.quaternary = new UiSettings(iUiSettingsDelegate);
            }
            return (UiSettings) this.quaternary;
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * For non-camera images, copies the content at the Uri into a Pictures folder under the app's
     * files directory. The resulting path is computed but not returned. Camera images return at
     * once without copying.
     */
    public final void saveImageToGallery() {
        if (((ImageSource) this.tertiary).equals(ImageSource.CAMERA)) {
            ((Uri) this.secondary).getPath();
            return;
        }
        Uri uri = (Uri) this.secondary;
        File directory = new File(((Context) this.primary).getFilesDir() + "/Pictures");
        if (!directory.exists()) {
            // mkdir creates only the last directory level, which is enough here because
            // getFilesDir already exists.
            directory.mkdir();
        }
        String absolutePath = directory.getAbsolutePath();
        String fileName;
        Cursor query = null;
        try {
            try {
                query = ((Context) this.primary).getContentResolver().query(uri, null, null, null, null);
                // The file name comes from the first row's _display_name column. Any failure,
                // including a null cursor or an empty result, falls through to the generated name.
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_display_name");
                query.moveToFirst();
                fileName = query.getString(columnIndexOrThrow);
            } catch (Exception e) {
                // no display name available: build a timestamped name with the type's extension
                StringBuilder builder = new StringBuilder("FILE_");
                // The timestamp pattern uses 12-hour hours, and removing the spaces leaves 14
                // digits. For example, a jpeg type yields "FILE_" followed by those digits and
                // ".jpg". An unknown type leaves the name ending in a bare ".".
                String format = new SimpleDateFormat("yyyy MM dd hh mm ss", Locale.US).format(Calendar.getInstance().getTime());
                builder.append(format.replace(" ", "")).append(".");
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(((Context) this.primary).getContentResolver().getType(uri));
                builder.append(extension != null ? extension : "");
                fileName = builder.toString();
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        // only the last path segment is used so the copy stays inside the pictures folder
        File file = new File(absolutePath, new File(fileName).getName());
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream openInputStream = ((Context) this.primary).getContentResolver().openInputStream(uri);
            // Copies in 8 KB chunks until read returns 0 or -1. Any I/O error is printed and the
            // method still returns normally.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = openInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.close();
            openInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.getPath();
    }

    /**
     * Checks the non-range filters gathered by the QueryTarget constructor and stops at the first
     * one that matches. An empty list gives false.
     */
    public final boolean matchesAny(IndexPart event) {
        for (FieldCondition condition : (List<FieldCondition>) this.tertiary) {
            if (matchesCondition(condition, event)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts through the adapter in secondary inside a transaction. It is marked successful only
     * when the insert returns, and the transaction is always ended.
     */
    public final void insertEntry(RecordEntity entity) {
        ((AppDatabase) this.primary).checkThread();
        ((AppDatabase) this.primary).beginTransaction();
        try {
            ((InsertAdapter) this.secondary).insert(entity);
            ((AppDatabase) this.primary).markSuccessful();
        } finally {
            ((AppDatabase) this.primary).endTransaction();
        }
    }

    /**
     * Same binder write as moveCamera, but sent as transaction 4.
     */
    public final void moveCameraInstant(CameraUpdate update) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            RemoteObjectHandle wrapped = (RemoteObjectHandle) update.value;
            Parcel data = delegate.obtainParcel();
            ParcelCodec.writeBinder(data, wrapped);
            delegate.transactVoid(data, 4);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Offers the message to the channel without suspending. A closed channel rethrows its cause,
     * or a d9_2 when it was closed without a cause. A failed send becomes an
     * IllegalStateException.
     */
    public final void handleEvent(DataMessage event) {
        try {
            Object result = ((MessageChannel) this.tertiary).trySend(event);
            if (result instanceof ClosedResult) {
                Throwable cause = ((ClosedResult) result).cause;
                throw cause == null ? new d9_2("Channel was closed normally") : cause;
            }
            if (result instanceof FailedResult) {
                throw new IllegalStateException("Check failed.".toString());
            }
            // the first pending message starts the consumer coroutine
            if (((AtomicInteger) this.quaternary).getAndIncrement() == 0) {
                CoroutineLauncher.launch((CoroutineScopeAlias) this.primary, null, new ActorDrainTask(this, null), 3);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unchanged, including checked ones, while
            // the compiler treats this line as throwing a RuntimeException.
            throw MapDelegateHolder.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Stores the first delegate only, and later calls return without effect. The emptiness of the
     * collection in secondary is read under the same lock. The delegate is dispatched through the
     * transport's handler after the lock is released, and only when that collection was empty.
     */
    public final void setDelegate(StateUpdate delegate) {
        boolean isEmpty;
        synchronized (this.primary) {
            if (((StateUpdate) this.tertiary) != null) {
                return;
            }
            this.tertiary = delegate;
            isEmpty = ((Collection) this.secondary).isEmpty();
        }
        if (isEmpty) {
            ((ManagedTransport) this.quaternary).handler.dispatch(delegate);
        }
    }

    /**
     * Chooses a power-of-two inSampleSize with a bounds-only decode, then decodes the first stream
     * with it. For example, a 4000 by 3000 image and a 1000 by 1000 target halve to 2000 by 1500,
     * which fits, then to 1000 by 750, which breaks the loop, leaving sample size 2.
     */
    public final Bitmap loadScaledBitmap() throws FileNotFoundException {
        InputStream openInputStream = ((Context) this.primary).getContentResolver().openInputStream((Uri) this.secondary);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the dimensions. A second stream is opened for it, so the
        // first stream is still unread for the real decode.
        BitmapFactory.decodeStream(((Context) this.primary).getContentResolver().openInputStream((Uri) this.secondary), null, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // double the sample size while the halved image still covers the target size
        while (true) {
            width /= 2;
            PickerConfig config = (PickerConfig) this.quaternary;
            if (width < config.targetWidth) {
                break;
            }
            height /= 2;
            if (height < config.targetHeight) {
                break;
            }
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(openInputStream, null, decodeOptions);
    }

    /**
     * The map type int is sent as is in transaction 16.
     */
    public final void setMapType(int mapType) {
        try {
            BinderProxy delegate = (MapDelegateProxy) this.primary;
            Parcel data = delegate.obtainParcel();
            data.writeInt(mapType);
            delegate.transactVoid(data, 16);
        } catch (RemoteException e) {
            throw new a0_2(e);
        }
    }

    /**
     * Sets up the actor: the scope in primary, the consumer in secondary, a channel in tertiary
     * created with capacity argument Integer.MAX_VALUE, and a zero message counter in quaternary.
     * When the scope's context has a job, a completion callback is registered on it. Without a
     * job, no callback is registered.
     */
    public MapDelegateHolder(CoroutineScopeAlias coroutineScope, CompletionHandler onComplete, MessageConsumer consumer) {
        UndeliveredHandler undeliveredHandler = UndeliveredHandler.INSTANCE;
        this.primary = coroutineScope;
        this.secondary = consumer;
        this.tertiary = com.bumptech.glide.c_2.a(Integer.MAX_VALUE, 0, 6);
        this.quaternary = new AtomicInteger(0);
        JobHandle job = (JobHandle) ((CoroutineScopeAlias) this.primary).context().getElement(JobKey.INSTANCE);
        if (job != null) {
            ActorCompletionCallback callback = new ActorCompletionCallback(onComplete, this, undeliveredHandler, 0);
            ((JobImpl) job).onCompletion(false, true, callback);
        }
    }

    /**
     * Wraps the map delegate. The null check runs before the delegate is stored. quaternary stays
     * null until getUiSettings fills it.
     */
    public MapDelegateHolder(MapDelegateProxy delegate) {
        this.secondary = new HashMap<>();
        this.tertiary = new HashMap<>();
        PreferenceUtils.checkNotNull(delegate);
        this.primary = delegate;
    }

    /**
     * Registers a listener that holds this instance on the dispatcher. primary is assigned its
     * empty HashSet only after that registration.
     */
    public MapDelegateHolder(Dispatcher dispatcher, ActionDispatcher actionDispatcher) {
        this.secondary = actionDispatcher;
        this.tertiary = dispatcher;
        DispatchListener listener = new DispatchListener(this, 0);
        this.quaternary = listener;
        dispatcher.addEventListener(listener);
        this.primary = new HashSet<>();
    }

    public MapDelegateHolder(androidx.fragment.app.FragmentActivity activity) {
        this.primary = activity;
    }

    /**
     * The insert binding feeds insertEntry. Statement provider 0 in tertiary serves deleteByKey,
     * and provider 1 in quaternary serves deleteAll.
     */
    public MapDelegateHolder(AppDatabase database) {
        this.primary = database;
        this.secondary = new InsertBinding(this, database, 4);
        this.tertiary = new QueryStatement(database, 0);
        this.quaternary = new QueryStatement(database, 1);
    }

    /**
     * Starts the chain with an already completed Task holding null, so the first chainTask call
     * runs as soon as the executor takes it. An i_2 runnable is submitted to the executor at once.
     */
    public MapDelegateHolder(Executor executor) {
        this.secondary = Tasks.forResult(null);
        this.tertiary = new Object();
        this.quaternary = new ThreadLocal<>();
        this.primary = executor;
        executor.execute(new androidx.activity.i_2(this, 25));
    }

    public MapDelegateHolder(Typeface typeface, MetadataTable metadata) {
        this.quaternary = typeface;
        this.primary = metadata;
        this.tertiary = new androidx.emoji2.text.x_2(1024);
        FlatTable table = (MetadataTable) this.primary;
        // A field offset of 0 means the vector is absent and leaves the count at 0. Otherwise the
        // stored relative offset is followed to the vector, whose first int is its length.
        int offset = table.fieldOffset(6);
        int count = 0;
        if (offset != 0) {
            int vectorPosition = offset + table.position;
            count = table.buffer.getInt(table.buffer.getInt(vectorPosition) + vectorPosition);
        }
        // Two chars are reserved per item, because a code point beyond the Basic Multilingual
        // Plane needs a surrogate pair.
        this.secondary = new char[count * 2];
        FlatTable table2 = (MetadataTable) this.primary;
        int offset2 = table2.fieldOffset(6);
        int count2 = 0;
        if (offset2 != 0) {
            int vectorPosition = offset2 + table2.position;
            count2 = table2.buffer.getInt(table2.buffer.getInt(vectorPosition) + vectorPosition);
        }
        for (int index = 0; index < count2; index++) {
            androidx.emoji2.text.q_2 item = new androidx.emoji2.text.q_2(this, index);
            FlatTable itemTable = item.c();
            int codepointOffset = itemTable.fieldOffset(4);
            int codepoint = 0;
            if (codepointOffset != 0) {
                codepoint = itemTable.buffer.getInt(codepointOffset + itemTable.position);
            }
            // Each item's code point from field 4, or 0 when the field is absent, is written at
            // char index * 2.
            Character.toChars(codepoint, (char[]) this.secondary, index * 2);
            // The check expects b() to be positive before b() - 1 is used as the end index.
            com.bumptech.glide.d_2.f(item.b() > 0, "invalid metadata codepoint length");
            ((androidx.emoji2.text.x_2) this.tertiary).a(item, 0, item.b() - 1);
        }
    }

    /**
     * Looks up the policy provider by name in the selection's registry. A missing name throws an
     * IllegalStateException before any balancer is created. Otherwise the provider is kept in
     * tertiary and the balancer it creates with the helper in secondary.
     */
    public MapDelegateHolder(PolicySelection selection, BalancerHelper helper) {
        this.quaternary = selection;
        this.primary = helper;
        PolicyRegistry registry = selection.registry;
        String policyName = selection.policyName;
        FileUtils provider = registry.lookup(policyName);
        this.tertiary = provider;
        if (provider == null) {
            throw new IllegalStateException(CommonHelpers.concatThree("Could not find policy '", policyName, "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
        this.secondary = provider.create(helper);
    }

    /**
     * Uses the group name, or the path's canonical name when there is none. Every filter is cast
     * to FieldCondition. Range filters go into a sorted set ordered by KeyedComparator 17, and all
     * others go into the list that matchesAny reads.
     */
    public MapDelegateHolder(QueryTarget target) {
        String name = target.groupName;
        if (name == null) {
            name = target.path.canonicalName();
        }
        this.primary = name;
        this.quaternary = target.sortOrder;
        this.secondary = new TreeSet<>(new KeyedComparator(17));
        this.tertiary = new ArrayList<>();
        for (Condition filter : target.filters) {
            FieldCondition condition = (FieldCondition) filter;
            if (condition.isRange()) {
                ((SortedSet) this.secondary).add(condition);
            } else {
                ((List) this.tertiary).add(condition);
            }
        }
    }

    /**
     * primary is a fresh lock object and tertiary starts null, so the first setDelegate call is
     * the one that stores a delegate.
     */
    public MapDelegateHolder(ManagedTransport transport) {
        this.quaternary = transport;
        this.primary = new Object();
        this.secondary = new HashSet<>();
    }

    public MapDelegateHolder(int mode) {
        // the mode selects which of the holder's roles the four slots are set up for
        if (mode != 4) {
            if (mode != 6) {
                // Modes 10 and 11 leave all four slots null.
                if (mode == 10) {
                    return;
                }
                if (mode != 11) {
                    // Any mode not handled above gets three object pools created with 256 and 0,
                    // plus a 32-slot PoolSlot array.
                    this.primary = new SimpleObjectPool(256, 0);
                    this.secondary = new SimpleObjectPool(256, 0);
                    this.tertiary = new SimpleObjectPool(256, 0);
                    this.quaternary = new PoolSlot[32];
                    return;
                }
                return;
            }
            // Mode 6 builds an evaluation setup: a binding in primary, a holder source over it in
            // tertiary, a scope from that source in secondary, and a map-backed store in
            // quaternary. It then defines "require", puts "internal.platform" into the store's
            // map, and starts "runtime.counter" at 0.0.
            this.primary = new MapTypeItemBinding(15, 0);
            ItemHolderSource holderSource = new ItemHolderSource(null, (MapTypeItemBinding) this.primary);
            this.tertiary = holderSource;
            this.secondary = holderSource.createScope();
            this.quaternary = new androidx.lifecycle.f0_2(5);
            ((ItemHolderSource) this.tertiary).define("require", new lb_2((androidx.lifecycle.f0_2) this.quaternary));
            n1_2 platform = n1_2.a;
            ((androidx.lifecycle.f0_2) this.quaternary).a.put("internal.platform", platform);
            ((ItemHolderSource) this.tertiary).define("runtime.counter", new com.google.android.gms.internal.measurement.g_2(0.0d));
            return;
        }
        // Mode 4 leaves primary and tertiary null and sets an empty list and an empty string.
        this.primary = null;
        this.secondary = new ArrayList<>();
        this.tertiary = null;
        this.quaternary = "";
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown without wrapping
     * and the method never returns normally. Callers write throw sneakyThrow(x) only so that the
     * compiler accepts the statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
