/*
 * Runs one of many small tasks inside a single Runnable, chosen by the integer kind given at
 * construction, with target and argument carrying the objects each task needs. Kinds 0 to 5 drive
 * a measurement client and manager: sending the current screen, reconnecting after a disconnect,
 * queueing work, installing an interceptor, starting upload components and finishing a trigger
 * registration. Kinds 6 to 21 act on map screens: tutorials, bitmap editing, exports, splitting
 * maps and dialogs. Kinds 22 to 27 unregister network listeners, grow a counter, rerun a bucket
 * rate-limit scan and resume continuations. Any other kind drains an event loop in bounded
 * batches, so argument is rewritten while it runs.
 */
package app.dispatch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.ads.dr1;
import com.google.android.gms.internal.ads.iz0;
import com.google.android.gms.internal.ads.yn0;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.sms.maps.R;
import com.sms.maps.activity.EditBitmapActivity;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPartItem;
import com.sms.maps.models.MapPoint;
import com.sms.maps.models.RecyclerViewBaseItem;
import com.sms.maps.models.SearchMap;
import com.sms.maps.models.TutorialItem;
import com.sms.maps.views.EditBitmapView;

import apps.AppInfo;
import binding.ViewBinder;
import callbacks.NetworkCallbackRef;
import common.DialogUtils;
import core.ContinuationHolder;
import core.ErrorHandler;
import prefs.PreferenceUtils;
import core.ResultValue;
import counters.Counter;
import counters.CounterSnapshot;
import app.maps.delegate.ItemPlaceBinding;
import delegate.Node;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.dialog.NewMapDialog;
import eventloop.EventLoop;
import handlers.HandlerHolder;
import helpers.CallCounter;
import helpers.ExportHolder;
import app.ads2.MapBitmapUtils;
import app.ads2.MapLoader;
import app.ads2.ActionHolder;
import app.databinding.LoadingDialogBinding;
import limits.Bucket;
import limits.Entry;
import limits.Groups;
import limits.Rule;
import limits.RuleEntry;
import limits.Scheduler;
import listeners.SeekListener;
import network.NetworkMonitor;
import receivers.ReceiverRef;
import settings.LimitSettings;
import app.maps.ui.DeletePointsContext;
import app.maps.ui.MapClickListener;
import app.maps.ui.MapRefreshRunnable;
import app.maps.ui.StatisticsRunnable;
import app.maps.ui.TaskCompleteListener;
import app.maps.ui.ViewRunnable;
import upload.Uploader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Runnable that performs one of several tasks, selected by {@link #kind}.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch in run and toString. It is fixed at construction, so each instance always
     * performs the same task.
     */
    public final int kind;
    /**
     * Not final because the event-loop branch replaces it with each dequeued task, so that a
     * re-dispatch of this object resumes with the pending task.
     */
    public Object argument;
    /**
     * Usually the owning activity, client or holder that the task acts on. Its concrete type
     * depends entirely on kind, and a mismatched pair fails with a ClassCastException inside run.
     */
    public final Object target;

    public SwitchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Parameter roles are crossed here: the value passed as target is stored in argument and the
     * one passed as argument is stored in target. The int comes last, which is what separates this
     * overload from the first one.
     */
    public SwitchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.argument = target;
        this.target = argument;
    }

    /**
     * Fixes kind to 2, the branch that queues the runnable on the manager and drains its pending
     * list.
     */
    public SwitchRunnable(MeasurementManager manager, Runnable runnable) {
        this.kind = 2;
        this.argument = manager;
        this.target = runnable;
    }

    /**
     * Casts target and argument to the types its branch expects and returns right after that
     * branch. No branch falls through to the next one.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // A null ScreenViewEvent still sends a call, using id 0 and null name and class, so
            // the service is told there is no current screen. onScreenSent runs only after a send
            // that did not throw.
            case 0: {
                MeasurementServiceClient measurementServiceClient = (MeasurementServiceClient) this.target;
                ScreenViewService screenViewService = measurementServiceClient.service;
                if (screenViewService == null) {
                    measurementServiceClient.getLogger().errorLog.log("Failed to send current screen to service");
                    return;
                }
                try {
                    if (((ScreenViewEvent) this.argument) == null) {
                        screenViewService.sendCurrentScreen(0L, null, null, measurementServiceClient.getContext().getPackageName());
                    } else {
                        screenViewService.sendCurrentScreen(((ScreenViewEvent) this.argument).instanceId, ((ScreenViewEvent) this.argument).screenName, ((ScreenViewEvent) this.argument).screenClass, measurementServiceClient.getContext().getPackageName());
                    }
                    measurementServiceClient.onScreenSent();
                    return;
                } catch (RemoteException remoteException) {
                    measurementServiceClient.getLogger().errorLog.log(remoteException, "Failed to send current screen to the service");
                    return;
                }
            }
            // Runs only when the client still holds a service. Clearing the service before connect
            // means a second disconnect notice finds null and does nothing, so one disconnect
            // leads to at most one reconnect.
            case 1: {
                MeasurementServiceClient measurementServiceClient = ((ServiceConnectionHolder) this.target).client;
                ComponentName componentName = (ComponentName) this.argument;
                measurementServiceClient.checkOnExecutor();
                if (measurementServiceClient.service != null) {
                    measurementServiceClient.service = null;
                    measurementServiceClient.getLogger().infoLog.log(componentName, "Disconnected from device MeasurementService");
                    measurementServiceClient.checkOnExecutor();
                    measurementServiceClient.connect();
                    return;
                }
                return;
            }
            // ensureStarted comes first, so the runnable joins the list only once the manager is
            // running. The list is created lazily on first use, and drainPending then processes
            // it, including anything queued before.
            case 2: {
                ((MeasurementManager) this.argument).ensureStarted();
                MeasurementManager measurementManager = (MeasurementManager) this.argument;
                Runnable runnable = (Runnable) this.target;
                measurementManager.getExecutor().checkOnExecutor();
                if (measurementManager.pendingTasks == null) {
                    measurementManager.pendingTasks = new ArrayList<Runnable>();
                }
                measurementManager.pendingTasks.add(runnable);
                ((MeasurementManager) this.argument).drainPending();
                return;
            }
            // An interceptor different from the current one may only be installed when none is
            // set, otherwise checkState rejects it. Passing the same object again, or passing null
            // to clear it, skips the check.
            case 3: {
                MeasurementServiceImpl measurementServiceImpl = ((AppMeasurementDynamiteService) this.target).b.serviceImpl;
                AppMeasurementHost.checkNotNull(measurementServiceImpl);
                com.google.android.gms.internal.measurement.m4_2 interceptor = (com.google.android.gms.internal.measurement.m4_2) this.argument;
                measurementServiceImpl.checkOnExecutor();
                measurementServiceImpl.assertNotStopped();
                if (interceptor != null && interceptor != measurementServiceImpl.eventInterceptor) {
                    PreferenceUtils.checkState(measurementServiceImpl.eventInterceptor == null, "EventInterceptor already set.");
                }
                measurementServiceImpl.eventInterceptor = interceptor;
                return;
            }
            // Builds the upload components in a fixed order, starting each one before storing it
            // on the manager. The mismatch check afterwards compares the counters the components
            // are expected to have raised.
            case 4: {
                MeasurementManager measurementManager = (MeasurementManager) this.target;
                measurementManager.getExecutor().checkOnExecutor();
                measurementManager.eventListener = new EventListener(measurementManager);
                ServiceHelper serviceHelper = new ServiceHelper(measurementManager);
                serviceHelper.start();
                measurementManager.serviceHelper = serviceHelper;
                ConfigHelper configHelper = measurementManager.getConfigHelper();
                Config config = measurementManager.config;
                PreferenceUtils.checkNotNull(config);
                configHelper.config = config;
                UploadWorker uploadWorker = new UploadWorker(measurementManager);
                uploadWorker.start();
                measurementManager.uploadWorker = uploadWorker;
                TaskRunner taskRunner = new TaskRunner(measurementManager);
                taskRunner.start();
                measurementManager.taskRunner = taskRunner;
                ReceiverHelper receiverHelper = new ReceiverHelper(measurementManager);
                receiverHelper.start();
                measurementManager.receiverHelper = receiverHelper;
                JobScheduler jobScheduler = new JobScheduler(measurementManager);
                jobScheduler.start();
                measurementManager.jobScheduler = jobScheduler;
                measurementManager.stateMachine = new StateMachine(measurementManager);
                // A mismatch is only logged; started is still set to true and initialisation
                // carries on.
                if (measurementManager.expectedComponents != measurementManager.initializedComponents) {
                    measurementManager.getLogger().errorLog.log(measurementManager.expectedComponents, "Not all upload components initialized", measurementManager.initializedComponents);
                }
                measurementManager.started = true;
                measurementManager.getExecutor().checkOnExecutor();
                ServiceHelper serviceHelper2 = measurementManager.serviceHelper;
                MeasurementManager.checkNotNull(serviceHelper2);
                serviceHelper2.sync();
                // The upload time holder is seeded with the current wall-clock time only while it
                // returns zero, so a stored time survives later starts.
                if (measurementManager.uploadWorker.lastUploadTime.b() == 0L) {
                    dr1 lastUploadTime = measurementManager.uploadWorker.lastUploadTime;
                    measurementManager.getClock().getClass();
                    lastUploadTime.c(System.currentTimeMillis());
                }
                measurementManager.finishInit();
                return;
            }
            // An ExecutionException is unwrapped to its cause before onFailure, while an Error or
            // RuntimeException is passed unchanged. The success path runs only when the call on
            // the future returns without throwing.
            case 5: {
                Future future = (Future) this.argument;
                try {
                    com.bumptech.glide.e_2.r(future);
                } catch (ExecutionException executionException) {
                    ((ItemPlaceBinding) this.target).onFailure(executionException.getCause());
                    return;
                } catch (Error | RuntimeException throwable) {
                    ((ItemPlaceBinding) this.target).onFailure(throwable);
                    return;
                }
                // On success the service is marked disconnected before refreshConnection, so the
                // refresh sees it as not connected. The trigger's uri is then logged at debug
                // level.
                MeasurementServiceImpl measurementServiceImpl = (MeasurementServiceImpl) ((ItemPlaceBinding) this.target).service;
                measurementServiceImpl.checkOnExecutor();
                measurementServiceImpl.connected = false;
                measurementServiceImpl.refreshConnection();
                measurementServiceImpl.getLogger().debugLog.log(((TriggerRequest) ((ItemPlaceBinding) this.target).trigger).uri, "registerTriggerAsync ran. uri");
                return;
            }
            case 6: {
                ViewBinder.bind((ViewBinder) this.target, (LoadingDialogBinding) this.argument);
                return;
            }
            // The static Random is read but not used here. The token comes from the task's field
            // through the glide helper, and AppInfo.init runs before its applicationContext is
            // handed to the uploader.
            case 7: {
                com.google.firebase.storage.y_2 storageTask = (com.google.firebase.storage.y_2) this.target;
                Uploader uploader = (Uploader) this.argument;
                Random random = com.google.firebase.storage.y_2.C;
                storageTask.getClass();
                com.bumptech.glide.c_2.C();
                String token = com.bumptech.glide.c_2.B(storageTask.q);
                AppInfo appInfo = storageTask.l.c.a;
                appInfo.init();
                uploader.complete(appInfo.applicationContext, token);
                return;
            }
            // Decodes the chosen image, sampled to the larger content side, and lays it out
            // centred in the editor. The progress overlay is hidden and the save item shown even
            // when decoding returned null.
            case 8: {
                EditBitmapActivity editBitmapActivity = (EditBitmapActivity) this.target;
                EditBitmapView editView = editBitmapActivity.editView;
                Uri uri = (Uri) this.argument;
                editView.imageUri = uri;
                // For a 1000 by 800 content area maxSize is 1000, so the decoded bitmap is bounded
                // by the larger side.
                int maxSize = Math.max(editView.contentWidth, editView.contentHeight);
                Bitmap bitmap = EditBitmapView.decodeSampledBitmap(editView.getContext(), uri, maxSize);
                editView.bitmap = bitmap;
                if (bitmap != null) {
                    // Scale the image so that its diagonal fits the smaller side of the view
                    double widthSquared = Math.pow(bitmap.getWidth(), 2.0);
                    float diagonal = (float) Math.sqrt(Math.pow(editView.bitmap.getHeight(), 2.0) + widthSquared);
                    // With content 1000 by 800 and a 600 by 800 bitmap the diagonal is 1000 and
                    // scale is 800/1000 = 0.8, giving a 480 by 640 rectangle.
                    float scale = Math.min(editView.contentWidth, editView.contentHeight) / diagonal;
                    int width = (int) (editView.bitmap.getWidth() * scale);
                    int height = (int) (editView.bitmap.getHeight() * scale);
                    Rect rect = new Rect(0, 0, width, height);
                    RectF imageRect = editView.imageRect;
                    // Uses integer halves, so odd sizes round down. The worked case gives
                    // imageRect (260, 80, 740, 720), centred on (500, 400).
                    float left = editView.contentWidth / 2 - rect.width() / 2;
                    float top = editView.contentHeight / 2 - rect.height() / 2;
                    int centerX = editView.contentWidth / 2;
                    float right = rect.width() / 2 + centerX;
                    int centerY = editView.contentHeight / 2;
                    imageRect.set(left, top, right, rect.height() / 2 + centerY);
                    RectF cropRect = editView.cropRect;
                    cropRect.set(imageRect);
                    // The crop starts 50 px inside the image on every side, (310, 130, 690, 670)
                    // in the example. rotatedBounds starts equal to the unrotated image rect.
                    cropRect.inset(50.0F, 50.0F);
                    editView.rotatedBounds.set(imageRect);
                    int imageWidth = MapBitmapUtils.INSTANCE.readImageSize(editView.getContext(), uri).getSecond();
                    editView.loupeScale = 0.5F;
                    // Ratio of the decoded width to the second value read from the image size. A
                    // 1000 px decode of a 4000 px image gives 0.25.
                    editView.loupeRadiusRatio = (float) editView.bitmap.getWidth() / imageWidth;
                    // Two handleTouch calls at the image centre, with codes 0 then 1, run before
                    // the first redraw.
                    editView.handleTouch(imageRect.centerX(), imageRect.centerY(), 0);
                    editView.handleTouch(imageRect.centerX(), imageRect.centerY(), 1);
                    editView.invalidate();
                }
                // 8 is View.GONE, so the overlay stops taking space as well as being hidden.
                editBitmapActivity.progressOverlay.setVisibility(8);
                MenuItem menuItem = editBitmapActivity.saveMenuItem;
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
                return;
            }
            case 9: {
                DeletePointsContext deletePointsContext = (DeletePointsContext) this.target;
                Uri uri = (Uri) this.argument;
                deletePointsContext.activity.mode = 0;
                deletePointsContext.activity.hideProgressView();
                Toast.makeText(deletePointsContext.activity, deletePointsContext.activity.getString(R.string.map_exported), 0).show();
                String string3 = deletePointsContext.activity.getString(R.string.share_map);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType("*/*");
                deletePointsContext.activity.startActivity(Intent.createChooser(intent, string3));
                return;
            }
            case 10: {
                ((MapClickListener) this.target).activity.addPointToCache((MapPoint) this.argument);
                return;
            }
            case 11: {
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.tutorialView.setVisibility(View.VISIBLE);
                mainActivity.tutorialView.setTutorialItem((TutorialItem) this.argument);
                return;
            }
            // Makes one new map per part of the source map, each copying its name and description
            // and created at the current time. Progress and the final refresh go through
            // runOnUiThread, which lets this loop run on a worker thread.
            case 12: {
                Log.d("splitByFragmentsMap", "run");
                // Total part count, passed with the running index to each progress callback. For
                // three parts the callbacks receive indices 0, 1 and 2 with a total of 3.
                int n = ((Map) this.argument).getMapParts().size();
                int n2 = 0;
                for (MapPart mapPart : ((Map) this.argument).getMapParts()) {
                    Log.d("splitByFragmentsMap", "run: " + mapPart.getName());
                    Map map = new Map();
                    map.setCreatedTimestamp(System.currentTimeMillis());
                    map.setName(((Map) this.argument).getName());
                    map.setDescription(((Map) this.argument).getDescription());
                    ((MainActivity) this.target).mapRepository.addMap(map);
                    ((MainActivity) this.target).copyPartToMap(map, mapPart.getId());
                    ((MainActivity) this.target).runOnUiThread(new MapRefreshRunnable(this, mapPart, n2, n, map));
                    // The new map is added to the repository before the part is copied into it, so
                    // copyPartToMap receives a stored map.
                    ++n2;
                }
                ((MainActivity) this.target).runOnUiThread(new ViewRunnable(this, 2));
                // ViewRunnable with kind 2 has been posted once, after all parts were handled.
                Log.d("splitByFragmentsMap", "end run");
                return;
            }
            case 13: {
                ((DeletePointsContext) this.target).activity.removePointFromCache((MapPoint) this.argument);
                return;
            }
            // Removes every navigation item whose part id matches the deleted part and then
            // refreshes the list, title, buttons, overlay and map button.
            case 14: {
                MainActivity mainActivity = (MainActivity) this.target;
                MapPart mapPart = (MapPart) this.argument;
                Iterator<RecyclerViewBaseItem> iterator = mainActivity.mapNavigationView.mapPartItems.iterator();
                while (iterator.hasNext()) {
                    RecyclerViewBaseItem recyclerViewBaseItem = iterator.next();
                    // Items of type 1 are skipped before the cast, so only part items are compared
                    // and removed. Removal goes through the iterator to avoid a
                    // ConcurrentModificationException.
                    if (recyclerViewBaseItem.getType() == 1 || ((MapPartItem) recyclerViewBaseItem).getMapPart().getId() != mapPart.getId()) continue;
                    iterator.remove();
                }
                mainActivity.mapNavigationView.notifyMapPartsChanged();
                mainActivity.mapNavigationView.updateTitle();
                mainActivity.mapNavigationView.updateNavigationButtons();
                mainActivity.removePartOverlay((MapPart) this.argument);
                mainActivity.updateMapButtonVisibility(mainActivity.mapRepository.getActiveMap());
                return;
            }
            // Restarts the tutorial in mode 4 with two steps: the whole view's bounds, then the
            // search item.
            case 15: {
                MapsCatalogActivity mapsCatalogActivity = (MapsCatalogActivity) this.target;
                mapsCatalogActivity.tutorialView.reset();
                MapLoader loader = mapsCatalogActivity.tutorialController;
                View view = (View) this.argument;
                // The old list is cleared and then replaced, so nothing else holding the old list
                // sees stale steps.
                loader.mode = 4;
                loader.items.clear();
                loader.items = new ArrayList<TutorialItem>();
                loader.items.add(new TutorialItem(R.string.tutorial_om_start, new RectF((float) view.getLeft(), (float) view.getTop(), (float) view.getRight(), (float) view.getBottom()), 2, 0, view.getContext(), "om_start"));
                loader.items.add(new TutorialItem(R.string.tutorial_om_pick_location_menu_item, view.findViewById(R.id.search), 1, 1, "om_pick_location_menu_item"));
                // The index is reset to -1 before start, so no step from an earlier run counts as
                // current.
                loader.currentIndex = -1;
                loader.start(view.getContext());
                return;
            }
            // Polls every 10 ms, posting StatisticsRunnable 0 to the UI thread while the flag
            // stays true, then posts StatisticsRunnable 1 once. It blocks its thread for the whole
            // wait.
            case 16: {
                while (((AtomicBoolean) this.argument).get()) {
                    try {
                        ((MapsCatalogActivity) ((TaskCompleteListener) this.target).owner).runOnUiThread(new StatisticsRunnable(this, 0));
                        // An interrupt only prints its trace; the loop still ends only when the
                        // flag turns false.
                        Thread.sleep(10L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                }
                ((MapsCatalogActivity) ((TaskCompleteListener) this.target).owner).runOnUiThread(new StatisticsRunnable(this, 1));
                return;
            }
            // Restarts the tutorial in mode 5 with one step for each of the create, download and
            // import buttons of the dialog view.
            case 17: {
                NewMapDialog newMapDialog = (NewMapDialog) this.target;
                newMapDialog.tutorialView.reset();
                MapLoader loader = newMapDialog.tutorialController;
                View view = (View) this.argument;
                loader.mode = 5;
                loader.items.clear();
                loader.items = new ArrayList<TutorialItem>();
                View view2 = view.findViewById(R.id.create_map_btn);
                // Each button rectangle is widened by 10 px on the left and right, and the dialog
                // view's top is added to convert vertical bounds into the parent's coordinates. A
                // button at left 20, top 40, right 300, bottom 100 in a view with top 200 gives
                // (10, 240, 310, 300).
                loader.items.add(new TutorialItem(R.string.tutorial_create_map, new RectF((float) (view2.getLeft() - 10), (float) (view2.getTop() + view.getTop()), (float) (view2.getRight() + 10), (float) (view2.getBottom() + view.getTop())), 0, 2, view.getContext(), "create_map_btn"));
                View view3 = view.findViewById(R.id.download_map_btn);
                loader.items.add(new TutorialItem(R.string.tutorial_download_map, new RectF((float) (view3.getLeft() - 10), (float) (view3.getTop() + view.getTop()), (float) (view3.getRight() + 10), (float) (view3.getBottom() + view.getTop())), 0, 2, view.getContext(), "download_map_btn"));
                View view4 = view.findViewById(R.id.import_map_btn);
                loader.items.add(new TutorialItem(R.string.tutorial_import_map, new RectF((float) (view4.getLeft() - 10), (float) (view4.getTop() + view.getTop()), (float) (view4.getRight() + 10), (float) (view4.getBottom() + view.getTop())), 0, 2, view.getContext(), "import_map_btn"));
                loader.currentIndex = -1;
                loader.start(view.getContext());
                return;
            }
            case 18: {
                ExportHolder exportHolder = (ExportHolder) this.target;
                DialogUtils.showAll(exportHolder.context, (List) this.argument, exportHolder.option);
                return;
            }
            case 19: {
                ((yn0) this.argument).a();
                return;
            }
            // Builds the available-maps dialog, records in preferences that it was shown, and
            // schedules kind 19 one second later with the dialog as argument.
            case 20: {
                ActionHolder resultsHolder = (ActionHolder) this.target;
                MainActivity mainActivity = (MainActivity) resultsHolder.activity;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mainActivity);
                alertDialogBuilder.setTitle(R.string.available_maps);
                Object[] objectArray = new Object[2];
                List list = (List) this.argument;
                // The plural form and its count both use the list size.
                objectArray[0] = mainActivity.getResources().getQuantityString(R.plurals.available_maps_for_latlng_complete, list.size(), list.size());
                StringBuilder stringBuilder = new StringBuilder();
                int n = 0;
                // At most three titles are joined, each followed by ", ". For A, B, C and D this
                // gives "A, B, C" plus a space and the and_other string.
                while (n < Math.min(3, list.size())) {
                    stringBuilder.append(((SearchMap) list.get(n)).getTitle());
                    stringBuilder.append(", ");
                    ++n;
                }
                // Removes the separator left after the last title.
                stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
                if (list.size() > 3) {
                    stringBuilder.append(" ");
                    stringBuilder.append(mainActivity.getString(R.string.and_other));
                }
                objectArray[1] = stringBuilder.toString();
                alertDialogBuilder.message = mainActivity.getString(R.string.available_maps_automaticaly_dialog, objectArray);
                alertDialogBuilder.iconResId = R.mipmap.ic_launcher;
                alertDialogBuilder.setPositiveButton(R.string.more_text, new DialogActionListener(this, 2));
                alertDialogBuilder.cancelable = true;
                final yn0 dialog = alertDialogBuilder.create();
                // The flag is written with apply, so it is saved asynchronously before the delayed
                // step runs.
                PreferenceUtils.getPreferences(mainActivity).edit().putBoolean("isShowAvailableMapsDialog", true).apply();
                // First-constructor order: kind 19, this as target and the dialog as argument,
                // which is the object kind 19 calls.
                new Handler().postDelayed(new SwitchRunnable(19, this, dialog), 1000L);
                return;
            }
            // Builds a cancelable premium dialog whose body is the view passed as argument; the OK
            // button has no listener.
            case 21: {
                Activity activity = (Activity) ((SeekListener) this.target).activity;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.cancelable = true;
                alertDialogBuilder.canceledOnTouchOutside = true;
                alertDialogBuilder.setPositiveButton(R.string.ok_text, null);
                alertDialogBuilder.setTitle(R.string.premium_version);
                alertDialogBuilder.iconResId = R.drawable.ic_premium_64;
                alertDialogBuilder.customView = (View) this.argument;
                alertDialogBuilder.create().a();
                return;
            }
            // Removes the callback registered with the monitor's ConnectivityManager.
            case 22: {
                ((NetworkMonitor) this.target).connectivityManager.unregisterNetworkCallback((NetworkCallbackRef) this.argument);
                return;
            }
            // Unregisters the receiver from the monitor's context.
            case 23: {
                ((NetworkMonitor) this.target).context.unregisterReceiver((ReceiverRef) this.argument);
                return;
            }
            // Tries to double the counter from the snapshot value and logs a warning only when the
            // swap succeeds.
            case 24: {
                CounterSnapshot counterSnapshot = (CounterSnapshot) this.argument;
                long l = counterSnapshot.value;
                // Doubling can overflow to a negative number, and max then keeps the old value. A
                // value of 0 stays 0, and 5 becomes 10.
                long l2 = Math.max(l * 2L, l);
                Counter counter = counterSnapshot.counter;
                // The compare-and-set succeeds only while the counter still holds the snapshot
                // value, so a change made by another thread in between wins and nothing is logged.
                if (counter.value.compareAndSet(l, l2)) {
                    Counter.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{counter.name, l2});
                    return;
                }
                return;
            }
            // Runs one rate-limit scan: swap each bucket's counters, test rules against the
            // finished interval, then age or clear records.
            case 25: {
                Scheduler scheduler = (Scheduler) this.target;
                // A single clock reading is used for every record and expiry check in this scan.
                scheduler.now = scheduler.clock.now();
                // Reset the spare counter of each bucket and swap it with the current one
                for (Bucket bucket : ((Scheduler) this.target).groups.buckets.values()) {
                    // After the swap, spare holds the interval that just ended and current is
                    // empty, so the checks below read spare.
                    bucket.spare.reset();
                    CallCounter current = bucket.current;
                    bucket.current = bucket.spare;
                    bucket.spare = current;
                }
                // Slow-limit entries are added before fast-limit ones, so the success-rate check
                // runs first. A rule with neither limit produces no checks.
                Rule rule = (Rule) this.argument;
                com.google.common.collect.UnmodifiableListIterator sharedIterator = com.google.common.collect.ImmutableList.of().listIterator();
                com.google.common.collect.ImmutableList.Builder listBuilder = com.google.common.collect.ImmutableList.builder();
                if (rule.slowLimits != null) {
                    listBuilder.add(new RuleEntry(rule, 1));
                }
                if (rule.fastLimits != null) {
                    listBuilder.add(new RuleEntry(rule, 0));
                }
                com.google.common.collect.ImmutableList built = listBuilder.build();
                Object[] entries = built.toArray();
                com.google.common.collect.UnmodifiableListIterator iterator = com.google.common.collect.ImmutableList.copyOf(entries).listIterator(0);
                // The entries are iterated from a copy of the built list.
                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    Groups groups = ((Scheduler) this.target).groups;
                    long now = ((Scheduler) this.target).now;
                    RuleEntry ruleEntry = (RuleEntry) entry;
                    int type = ruleEntry.type;
                    Rule entryRule = ruleEntry.rule;
                    // Type 0 is the failure-rate check; every other type goes through the
                    // success-rate branch.
                    switch (type) {
                        case 0: {
                            // Failure percentage check
                            ArrayList list = Scheduler.findBuckets(groups, entryRule.fastLimits.minVolume);
                            int size = list.size();
                            LimitSettings fastLimits = entryRule.fastLimits;
                            // Runs only when at least minCount buckets were found.
                            if (size >= fastLimits.minCount.intValue() && list.size() != 0) {
                                for (Bucket bucket : (ArrayList<Bucket>) list) {
                                    // Stops marking once groups.count reaches the rule's maxCount.
                                    if (groups.count() >= entryRule.maxCount.intValue()) {
                                        break;
                                    }
                                    if (bucket.totalCount() < fastLimits.minVolume.intValue()) {
                                        continue;
                                    }
                                    // The threshold is a percentage: 30 means buckets whose spare
                                    // future count divided by totalCount is above 0.3 can be
                                    // recorded.
                                    double maxRate = fastLimits.threshold.intValue() / 100.0;
                                    // A bucket over the rate is recorded only when a roll below
                                    // percentage succeeds, so a percentage of 100 always records
                                    // and 0 never does.
                                    if ((double) bucket.spare.future.get() / bucket.totalCount() > maxRate
                                            && new Random().nextInt(100) < fastLimits.percentage.intValue()) {
                                        bucket.record(now);
                                    }
                                }
                            }
                            continue;
                        }
                        default: {
                            // Success rate check against mean minus scaled standard deviation
                            ArrayList list = Scheduler.findBuckets(groups, entryRule.slowLimits.minVolume);
                            int size = list.size();
                            LimitSettings slowLimits = entryRule.slowLimits;
                            if (size >= slowLimits.minCount.intValue() && list.size() != 0) {
                                // Each rate is the spare task count divided by totalCount.
                                ArrayList<Double> rates = new ArrayList<>();
                                for (Bucket bucket : (ArrayList<Bucket>) list) {
                                    rates.add(Double.valueOf((double) bucket.spare.task.get() / bucket.totalCount()));
                                }
                                double squaredSum = 0.0;
                                double sum = 0.0;
                                for (Double rate : rates) {
                                    sum = rate + sum;
                                }
                                // Mean and population standard deviation over the rates. For 0.9,
                                // 0.8 and 0.1 the mean is 0.6 and the deviation is about 0.356.
                                double mean = sum / rates.size();
                                for (Double rate : rates) {
                                    double diff = rate - mean;
                                    squaredSum = diff * diff + squaredSum;
                                }
                                // The threshold is in thousandths of a deviation. In that example
                                // 1000 gives a floor of about 0.244, so only the 0.1 bucket is
                                // below it, while 1900 gives a negative floor that no bucket is
                                // below.
                                double minRate = mean - Math.sqrt(squaredSum / rates.size()) * (slowLimits.threshold.intValue() / 1000.0F);
                                // Same maxCount cap and percentage roll as the failure check.
                                for (Bucket bucket : (ArrayList<Bucket>) list) {
                                    if (groups.count() >= entryRule.maxCount.intValue()) {
                                        break;
                                    }
                                    if ((double) bucket.spare.task.get() / bucket.totalCount() < minRate
                                            && new Random().nextInt(100) < slowLimits.percentage.intValue()) {
                                        bucket.record(now);
                                    }
                                }
                            }
                            continue;
                        }
                    }
                }
                // Ages every bucket after the checks.
                Groups groups = ((Scheduler) this.target).groups;
                Long now = ((Scheduler) this.target).now;
                for (Bucket bucket : groups.buckets.values()) {
                    // A bucket that is not recorded loses one from recordCount, never going below
                    // zero, so repeated records lengthen the hold and quiet scans shorten it
                    // again.
                    if (!bucket.isRecorded()) {
                        int count = bucket.recordCount;
                        if (count == 0) {
                            count = 0;
                        } else {
                            count--;
                        }
                        bucket.recordCount = count;
                    }
                    if (bucket.isRecorded()) {
                        long nowValue = now;
                        long max = Math.max(bucket.config.baseInterval.longValue(), bucket.config.maxInterval.longValue());
                        long recordedAt = bucket.recordedAt;
                        // The hold lasts baseInterval times recordCount, capped at the larger of
                        // base and max. With base 30000, max 300000 and recordCount 3 it is 90000,
                        // so the record clears once now passes recordedAt plus 90000.
                        if (nowValue > Math.min(bucket.config.baseInterval.longValue() * bucket.recordCount, max) + recordedAt) {
                            bucket.clearRecord();
                        }
                    }
                }
                return;
            }
            // Resumes the holder with the result from argument and Unit.
            case 26: {
                ((ContinuationHolder) this.target).resume((ResultValue) this.argument, Unit.INSTANCE);
                return;
            }
            // Roles are reversed from kind 26: argument is the continuation holder and target the
            // value it resumes with.
            case 27: {
                ((ContinuationHolder) this.argument).resume((HandlerHolder) this.target, Unit.INSTANCE);
                return;
            }
            // Runs the task in argument, then keeps dequeuing from the event loop and running each
            // task until the queue is empty.
            default: {
                // Counts tasks run in this batch; the dispatcher is consulted only once 16 have
                // run.
                int n = 0;
                EventLoop eventLoop;
                do {
                    try {
                        ((Runnable) this.argument).run();
                    } catch (Throwable throwable) {
                        // A throwing task is handed to the error handler, so the remaining queued
                        // tasks still run.
                        ErrorHandler.handle(EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    eventLoop = (EventLoop) this.target;
                    // An empty queue ends the drain without re-dispatching.
                    Runnable next = eventLoop.dequeue();
                    if (next == null) {
                        return;
                    }
                    // Storing the next task here is what lets the re-dispatched object start from
                    // it, whether the loop continues or yields.
                    this.argument = next;
                } while (++n < 16 || !eventLoop.dispatcher.isDispatchNeeded(eventLoop));
                // Hand the rest of the work back to the dispatcher to stay fair to other tasks
                eventLoop.dispatcher.dispatch(eventLoop, this);
                return;
            }
        }
    }

    /**
     * Only kind 5 gets a custom string. It is built from the glide helper for this object, with
     * the ItemPlaceBinding attached, and every other kind uses Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 5: {
                iz0 helper = com.bumptech.glide.e_2.S(this);
                ItemPlaceBinding itemPlaceBinding = (ItemPlaceBinding) this.target;
                // The new node takes the ItemPlaceBinding, is linked after the node held in the
                // helper's h, and then becomes h itself.
                Node node = new Node(null);
                ((Node) helper.h).next = node;
                helper.h = node;
                node.item = itemPlaceBinding;
                return helper.toString();
            }
        }
        return super.toString();
    }
}
