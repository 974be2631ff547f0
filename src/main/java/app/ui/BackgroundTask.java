/*
 * Runs one of several unrelated background jobs, chosen by the integer kind fixed at construction.
 * Each job reads its inputs from four untyped slots and casts them to the types it needs. The jobs
 * close a menu and open a submenu, toggle WorkManager constraint proxy components from a
 * broadcast, store worker progress in a database transaction, ask a remote measurement service to
 * bundle an event or return trigger URIs, log an automatic event, export a map part as SQLite to a
 * chosen URI, and forward stream close events. Kind 3 enqueues a kind 6 task, and the export posts
 * its outcome to the UI thread. Any kind without a case delivers a value to a subscriber and
 * unregisters it.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.sms.maps.R;
import com.sms.maps.models.MapPart;

import app.events.MenuPopupRef;
import app.events.DecodeResult;

import app.dispatch.ScreenViewService;
import app.dispatch.MeasurementEngine;
import app.dispatch.MeasurementServiceClient;
import app.dispatch.EventFactory;
import app.dispatch.AppInfo;
import app.dispatch.MeasurementEvent;
import app.dispatch.SwitchRunnable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.maps.ui.DeletePointsContext;
import app.maps.ui.ExportSqliteMapDialogListener;

import availability.PlayServicesAvailability;

import checks.Checks;


import app.renderer.MapsUtils;

import futures.SettableResult;

import rpc.NewMapDialogListener;
import rpc.RpcStatus;

import app.util2.Dispatcher;

import viewcompat.IndexedRunnable;

import transport.BaseStream;
import transport.DelayedStream;
import transport.RetryStream;
import transport.RpcProgress;
import transport.Subscriber;
import transport.SubscriberRegistry;
import transport.Subscription;

import app.ads2.MapPartUrlBuilder;
import app.ads2.TaskPair;
import geo.TileCoord;

import utils.FileUtils;
import work.WorkData;
import work.WorkLogger;

import workspec.ProgressEntry;
import workspec.WorkEntry;

import workutils.ComponentToggle;
import workutils.ProgressUpdater;

public final class BackgroundTask implements Runnable {
    /**
     * The meaning of each slot depends on kind; a slot holding the wrong type for its kind fails
     * with ClassCastException inside run, not at construction.
     */
    public final Object extra;
    public final Object owner;
    public final Object item;
    public final Object value;
    public final int kind;

    /**
     * Generic constructor; the argument order (owner, value, item, extra) differs from the field
     * declaration order, so callers must pass slots in this order, as kind 3 does when it builds a
     * kind 6 task.
     */
    public BackgroundTask(Object owner, Object value, Object item, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.item = item;
        this.extra = extra;
    }

    /**
     * Builds the kind 8 SQLite export task: the destination URI goes into owner, the progress and
     * dialog context into value, the map part into item, and the Android context into extra.
     */
    public BackgroundTask(Context context, Uri uri, DeletePointsContext deletePointsContext, MapPart mapPart) {
        kind = 8;
        value = deletePointsContext;
        item = mapPart;
        extra = context;
        owner = uri;
    }

    /**
     * Switch kind to change the implementation.
     */
    @Override
    public void run() {
        // Kinds 0 to 11 each have a case; every other value runs unregisterTask.
        switch (kind){
            case 0:{
                final MenuPopupRef popupRef = (MenuPopupRef) owner;

                DownloadCallback downloadCallback = (DownloadCallback) value;
                // The closingImmediately flag is raised only around close(false) and lowered
                // straight after, so it affects just that close call; with no callback the menu is
                // left open.
                if (downloadCallback != null) {
                    popupRef.popup.closingImmediately = true;
                    downloadCallback.menu.close(false);
                    popupRef.popup.closingImmediately = false;
                }

                MenuItem menuItem = (MenuItem) item;
                SavedStateOwner submenu = (SavedStateOwner) extra;
                // The submenu action runs only for an enabled item that has a submenu; any other
                // item is ignored after the menu handling above.
                if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                    submenu.performItemAction(menuItem, null, 4);
                }
                break;
            }
            case 1:{
                Intent intent = (Intent) value;
                Context context = (Context) item;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) extra;
                try {
                    // Each flag defaults to false when the extra is absent, so a bare intent
                    // disables all four proxy components.
                    boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);

                    WorkLogger s = WorkLogger.get();
                    String str = "Updating proxies: " +
                            "(BatteryNotLowProxy (" + batteryNotLowProxyEnabled + "), " +
                            "BatteryChargingProxy (" + batteryChargingProxyEnabled + "), " +
                            "StorageNotLowProxy (" + storageNotLowProxyEnabled + "), " +
                            "NetworkStateProxy (" + networkStateProxyEnabled + "), ";
                    s.debug(ConstraintProxyUpdateReceiver.class.getSimpleName(), str);

                    // The component class names are full strings, so each must match a declared
                    // component exactly for the toggle to take effect.
                    ComponentToggle.setEnabled(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy", batteryNotLowProxyEnabled);
                    ComponentToggle.setEnabled(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy", batteryChargingProxyEnabled);
                    ComponentToggle.setEnabled(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy", storageNotLowProxyEnabled);
                    ComponentToggle.setEnabled(context, "androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy", networkStateProxyEnabled);

                } finally {
                    // finish() sits in finally so the asynchronous broadcast is released even if
                    // logging or a component toggle throws.
                    pendingResult.finish();
                }
                break;
            }
            case 2:{
                UUID uuid = (UUID) value;
                String uuidString = uuid.toString();
                WorkData progress = (WorkData) item;
                WorkLogger logger = WorkLogger.get();
                String TAG = ProgressUpdater.TAG;
                StringBuilder sb = new StringBuilder("Updating progress for ");
                sb.append(uuid);
                sb.append(" (");
                sb.append(progress);
                sb.append(")");
                logger.debug(TAG, sb.toString());
                ProgressUpdater updater = (ProgressUpdater) owner;
                // The lookup and the insert share one transaction; endTransaction commits only if
                // setTransactionSuccessful was reached first.
                updater.database.beginTransaction();
                try {
                    WorkEntry workSpec = updater.database.workSpecDao().getWorkSpec(uuidString);
                    // A missing work spec throws; the catch below turns it into an exception on
                    // the result future, and the transaction ends without being marked successful.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }

                    // Progress is stored only when the spec's state is 2; any other state just
                    // logs the warning, and the future still completes with null.
                    if (workSpec.state == 2) {
                        ProgressEntry entry = new ProgressEntry(uuidString, progress);
                        updater.database.progressDao().insert(entry);
                    } else {
                        WorkLogger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec (" + uuidString + ") is not in a RUNNING state.");

                    }
                    ((SettableResult) extra).set(null);
                    updater.database.setTransactionSuccessful();
                } catch (Throwable e){
                    try {
                        WorkLogger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", e);
                        ((SettableResult) extra).setException(e);
                    } catch (Throwable e1) {
                        updater.database.endTransaction();
                        throw e1;
                    }
                }
                // Reached after both success and a handled failure, so the transaction always ends
                // on these paths.
                updater.database.endTransaction();
                break;
            }
            case 3:{
                MeasurementServiceClient appMeasurementDynamiteService = ((AppMeasurementDynamiteService) owner).b.getServiceClient();
                t0_2 bundle = (t0_2) value;
                MeasurementEvent event = (MeasurementEvent) item;
                String name = (String) extra;
                // Both checks run before any work, so a call from the wrong executor or before
                // initialization stops here.
                appMeasurementDynamiteService.checkOnExecutor();
                appMeasurementDynamiteService.checkInitialized();
                // If availability reports anything other than 0, an empty byte array is handed
                // back to the caller's bundle instead of null. Otherwise a kind 6 task is queued
                // with the client as owner, the event as value, the name as item and the bundle as
                // extra.
                if (PlayServicesAvailability.INSTANCE.isAvailable(12451000, appMeasurementDynamiteService.utils().getContext()) != 0) {
                    appMeasurementDynamiteService.getLogger().warningLog.log("Not bundling data. Service unavailable or out of date");
                    appMeasurementDynamiteService.utils().returnBytes(bundle, new byte[0]);
                    break;
                } else appMeasurementDynamiteService.enqueue(new BackgroundTask(appMeasurementDynamiteService, event, name, bundle, 6));
                break;
            }
            case 4:{
                // Locks the shared AtomicReference because the finally block calls notify() on it,
                // which requires holding its monitor. The notify wakes a thread waiting on the
                // reference even when there is no service or a RemoteException occurs, and in
                // those cases the reference is left unchanged.
                synchronized (((AtomicReference)value)) {
                    try {
                        MeasurementServiceClient client = ((MeasurementServiceClient) owner);
                        ScreenViewService service = client.service;
                        if (service == null) {
                            client.getLogger().errorLog.log("Failed to get trigger URIs; not connected to service");

                        } else {
                            Checks.checkNotNull((AppInfo) item);
                            ((AtomicReference) value).set(service.getTriggerUris((Bundle) extra, (AppInfo) item));
                            ((MeasurementServiceClient) owner).onScreenSent();

                        }

                    } catch (RemoteException e) {
                        ((MeasurementServiceClient) owner).getLogger().errorLog.log(e, "Failed to get trigger URIs; remote exception");
                    } finally {
                        ((AtomicReference) value).notify();
                    }
                }
                break;
            }
            case 5:{
                // Same steps as kind 3, but this variant builds the app info with false and
                // enqueues an IndexedRunnable of kind 4 carrying both strings and the bundle.
                MeasurementServiceClient measurementServiceClient = ((AppMeasurementDynamiteService) owner).b.getServiceClient();
                t0_2 bundle = (t0_2) value;
                String first = (String) item;
                String second = (String) extra;
                measurementServiceClient.checkOnExecutor();
                measurementServiceClient.checkInitialized();
                AppInfo appInfo = measurementServiceClient.buildAppInfo(false);
                measurementServiceClient.enqueue(new IndexedRunnable(measurementServiceClient, first, second, appInfo, bundle, 4));
                break;
            }
            case 6:{
                t0_2 bundle = (t0_2) extra;
                MeasurementServiceClient client = (MeasurementServiceClient) owner;
                // bytes stays null when there is no service or the remote call throws; the finally
                // block hands back whatever value it holds, so the bundle always receives a reply.
                byte[] bytes = null;
                try {
                    ScreenViewService service = client.service;
                    if (service == null) {
                        client.getLogger().errorLog.log("Discarding data. Failed to send event to service to bundle");

                    } else {
                        MeasurementEvent event = (MeasurementEvent) value;
                        String name = (String) item;
                        bytes = service.bundleEvent(event, name);
                        client.onScreenSent();
                    }

                } catch (RemoteException e) {
                    client.getLogger().errorLog.log(e, "Failed to send event to the service to bundle");

                } finally {
                    client.utils().returnBytes(bundle, bytes);

                }
                break;
            }
            case 7:{
                Dispatcher e = (Dispatcher) owner;
                EventFactory factory = ((MeasurementEngine) e.engine).eventFactory();
                String target = (String) value;
                String eventName = (String) item;
                Bundle params = (Bundle) extra;
                ((MeasurementEngine) e.engine).clock().getClass();
                // Events built here carry the origin "auto" and the flag false; the null check
                // below guards against a missing event before it is logged for target.
                MeasurementEvent event = factory.createEvent(eventName, params, "auto", System.currentTimeMillis(), false);
                MeasurementEngine engine = (MeasurementEngine) e.engine;
                Checks.checkNotNull(event);
                engine.logEvent(event, target);
                break;
            }
            case 8:{
                DeletePointsContext deletePointsContext = (DeletePointsContext) value;
                // getClass() is used only to throw NullPointerException early when there is no
                // export context.
                deletePointsContext.getClass();
                // The first UI post uses mode 0 before any work starts; modes 1 and 2 are posted
                // later for an unsupported part type and for a destination that cannot be opened.
                final ExportSqliteMapDialogListener finalTask = new ExportSqliteMapDialogListener(deletePointsContext, 0);
                deletePointsContext.activity.runOnUiThread(finalTask);
                Context context = (Context) extra;
                deletePointsContext.showProgress(context.getString(R.string.export_in_sqlitedb), "");
                MapPart mapPart = (MapPart) item;

                // Type 0 parts are rendered tile by tile into a fresh SQLite file; types 1 and 2
                // already have a db.sqlite that is copied as is.
                if (mapPart.getType() == 0) {
                    // The temporary database lives under the cache directory and is deleted again
                    // once it has been copied to the URI.
                    File filesDir = new File(context.getCacheDir(), "exported_map_part_tmp");
                    if (!filesDir.exists()) filesDir.mkdir();
                    File dbFile = new File(filesDir, "tmp.db");
                    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);

                    database.execSQL("CREATE TABLE IF NOT EXISTS tiles(x INT,y INT,z INT,s INT, image BLOB);");
                    database.execSQL("CREATE TABLE IF NOT EXISTS info(minzoom INT, maxzoom INT);");
                    Log.d("EXPORT_SQLITE","Created tables");

                    // Both zooms are saved, but only min is restored afterwards, because only min
                    // is changed.
                    int oldMinZoom = mapPart.getMinZoom();
                    int oldMaxZoom = mapPart.getMaxZoom();
                    // Limits the export to the top five zoom levels. For example, a part with max
                    // zoom 15 is temporarily given min zoom 11.
                    mapPart.setMinZoom(oldMaxZoom - 4);
                    Log.d("EXPORT_SQLITE","");
                    // zoom levels are written inverted (17 - z)
                    int newMinZoom1 = 17 - mapPart.getMaxZoom() + 1;
                    int newMaxZoom1 = 17 - mapPart.getMinZoom();
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("minzoom", newMinZoom1);
                    initialValues.put("maxzoom", newMaxZoom1);
                    database.insert("info", null, initialValues);
                    Log.d("EXPORT_SQLITE","insert min max zoom");

                    // Tile coordinates come from the part with its narrowed zoom range, so only
                    // levels from max - 4 to max are exported.
                    ArrayList<TileCoord> array = MapPartUrlBuilder.generateModels(mapPart);
                    // One source bitmap is loaded once and reused for every tile; its full bounds
                    // are passed as the source rectangle.
                    Bitmap bitmap = storage.FileUtils.loadBitmap(context, FileUtils.partFile(context, mapPart));
                    int m = 0;

                    for (TileCoord tile : array) {
                        final int x = tile.x;
                        final int y = tile.y;
                        final int z = tile.z;
                        final int newZ = 17 - z;

                        final String message = "tileModel: x = " + x + ", y = " + y + ", z = " + z + ", zNew = " + newZ;
                        Log.d("EXPORT_SQLITE", message);
                        // Each tile is rendered at 256 pixels; a null bitmap in the result means
                        // no row is written for that tile.
                        final DecodeResult decodeResult = MapPartUrlBuilder.renderTile(context, mapPart, tile.x, tile.y, tile.z, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new TaskPair(bitmap), 256);
                        if (decodeResult.bitmap != null) {
                            ContentValues values = new ContentValues();
                            values.put("x", tile.x);
                            values.put("y", y);
                            values.put("z", newZ);
                            Bitmap bitmap2 = decodeResult.bitmap;
                            // Tiles flagged hasEmpty are stored as PNG and the rest as JPEG, both
                            // at quality 100.
                            boolean png = decodeResult.hasEmpty;
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            if (png) bitmap2.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            else bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            byte[] imageBytes = outputStream.toByteArray();
                            values.put("image", imageBytes);
                            long rowId = database.insert("tiles", null, values);
                            Log.d("EXPORT_SQLITE", "inserted " + rowId);

                        } else Log.d("EXPORT_SQLITE", "not inserted ");

                        // Progress is reported before m is incremented, so with 4 tiles it shows
                        // 0%, 25%, 50% and 75% and never reaches 100% inside the loop.
                        deletePointsContext.showProgress((int) (m * 100.0F / array.size()) + "%", context.getString(R.string.export_in_sqlitedb));
                        m++;
                    }

                    // return old values
                    mapPart.setMinZoom(oldMinZoom);

                    ParcelFileDescriptor pfd = null;
                    try {
                        // The URI is opened in write mode; if it cannot be found, mode 2 is posted
                        // to the UI thread and the task returns before anything is copied.
                        pfd = context.getContentResolver().openFileDescriptor((Uri) owner, "w");
                    } catch (FileNotFoundException e) {
                        final ExportSqliteMapDialogListener finalTask2 = new ExportSqliteMapDialogListener(deletePointsContext, 2);
                        deletePointsContext.activity.runOnUiThread(finalTask2);
                        return;
                    }

                    FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                    FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);

                    // Copies the whole temporary database file to the chosen URI, then closes the
                    // database and deletes the temporary folder.
                    MapsUtils.INSTANCE.copyFile(dbFile.getPath(), fileOutputStream);
                    database.close();

                    // clean the temporary folder
                    FileUtils.deleteFolder(filesDir);

                    // On success a SwitchRunnable of kind 9 is posted to the UI thread with the
                    // destination URI.
                    final SwitchRunnable run = new SwitchRunnable(9, deletePointsContext, (Uri) owner);
                    deletePointsContext.activity.runOnUiThread(run);
                } else if (((MapPart) item).getType() == 1 ||
                        ((MapPart) item).getType() == 2) {

                    ParcelFileDescriptor pfd = null;
                    try {
                        pfd = context.getContentResolver().openFileDescriptor((Uri) owner, "w");
                    } catch (FileNotFoundException e) {
                        final ExportSqliteMapDialogListener finalTask2 = new ExportSqliteMapDialogListener(deletePointsContext, 2);
                        deletePointsContext.activity.runOnUiThread(finalTask2);
                        return;
                    }

                    FileDescriptor fileDescriptor = pfd.getFileDescriptor();
                    FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);

                    // The existing database is expected at files/<part folder>/db.sqlite and is
                    // copied byte for byte without rendering.
                    String pathInSqlite = context.getFilesDir() + "/" + ((MapPart) item).getFolder() + "/db.sqlite";

                    MapsUtils.INSTANCE.copyFile(pathInSqlite, fileOutputStream);

                    final SwitchRunnable run = new SwitchRunnable(9, deletePointsContext, (Uri) owner);
                    deletePointsContext.activity.runOnUiThread(run);
                } else {
                    // Any type other than 0, 1 or 2 is not exported; mode 1 is posted and nothing
                    // is written.
                    final ExportSqliteMapDialogListener finalTask2 = new ExportSqliteMapDialogListener(deletePointsContext, 1);
                    deletePointsContext.activity.runOnUiThread(finalTask2);
                    return;
                }
                break;
            }
            // Kinds 9, 10 and 11 forward the same status, progress and third argument to a stream
            // close callback.
            case 9:((BaseStream) owner).notifyClosed((RpcStatus) value, (RpcProgress) item, (NewMapDialogListener) extra); break;
            case 10: ((DelayedStream) owner).listener.closed((RpcStatus) value, (RpcProgress) item, (NewMapDialogListener) extra); break;
            case 11: {
                final RetryStream stream = (RetryStream) owner;
                // listenerClosed is set before the listener is called, so it is already true while
                // the callback runs.
                stream.listenerClosed = true;
                stream.listener.closed((RpcStatus) value, (RpcProgress) item, (NewMapDialogListener) extra);
                break;
            }
            default:
                unregisterTask();
        }
    }

    /**
     * Runs for every kind above 11 and locks the registry so that delivery and removal happen
     * atomically.
     */
    private void unregisterTask() {
        synchronized (((SubscriberRegistry)owner)) {
            // Delivers only when the subscription's state is 0; in any other state the subscriber
            // is neither notified nor removed.
            if (((Subscription) value).state == 0) {
                try {
                    ((Subscriber) item).deliver(extra);
                } finally {
                    ((SubscriberRegistry) owner).subscribers.remove((Subscriber) item);
                    // The subscriber is removed in finally even if deliver throws, and when the
                    // last one is gone the executor is shut down and cleared, so a later user must
                    // create a new one.
                    if (((SubscriberRegistry) owner).subscribers.isEmpty()) {
                        ((SubscriberRegistry) owner).executor.shutdown();
                        ((SubscriberRegistry) owner).executor = null;
                    }
                }
            }
        }
    }
}
