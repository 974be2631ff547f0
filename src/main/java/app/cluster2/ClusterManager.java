/*
 * Keeps a map's markers clustered as the camera moves. Camera-idle events reach the renderer
 * first, then trigger a recluster only when the zoom has changed. Reclustering cancels the running
 * ClusterTask and starts a new one with the current zoom on the shared thread pool. That task
 * computes clusters through the locking processor and hands them to the renderer's handler. Marker
 * and info-window clicks go straight to the marker tracker.
 */
package app.cluster2;

import android.content.Context;
import android.os.AsyncTask;

import clustering.AlgorithmDecorator;
import clustering.DefaultAlgorithm;
import clustering.LockingAlgorithm;

import com.google.android.gms.maps.model.CameraPosition;

import app.maps.delegate.MapDelegateHolder;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.renderer.CameraIdleListener;
import listeners.InfoWindowClickListener;
import listeners.MarkerClickListener;

import markers.MarkerGroup;
import markers.MarkerTracker;

import com.google.android.gms.maps.model.Marker;

import app.cluster.ClusterRenderer;
import app.cluster.ClusterRendererDelegate;

import app.maps.ui.DeletePointsContext;

public abstract class ClusterManager implements CameraIdleListener, MarkerClickListener, InfoWindowClickListener {
    public final MarkerTracker algorithm;
    public final MarkerGroup clustersCache;
    public ClusterTask currentTask;
    public CameraPosition cameraPosition;
    public final MapDelegateHolder map;
    public DeletePointsContext listener;
    public final LockingAlgorithm processor;
    public ClusterRendererDelegate renderer;
    public final ReentrantReadWriteLock lock;
    public final MarkerGroup itemsCache;

    public ClusterManager(Context context, MapDelegateHolder map) {
        MarkerTracker gridBasedAlgorithm = new MarkerTracker(map);
        lock = new ReentrantReadWriteLock();
        this.map = map;
        this.algorithm = gridBasedAlgorithm;
        // Both caches get the same tracker instance that the click handlers below also use.
        clustersCache = new MarkerGroup(gridBasedAlgorithm);
        itemsCache = new MarkerGroup(gridBasedAlgorithm);
        renderer = new ClusterRenderer(context, map, this);
        // Clustering runs through a locking wrapper around a decorated default algorithm;
        // ClusterTask takes its write lock while computing.
        processor = new LockingAlgorithm(new AlgorithmDecorator(new DefaultAlgorithm()));
        // An initial task is created but not started, so the first recluster always has a task to
        // cancel.
        ClusterTask placesClusterTask = new ClusterTask(this);
        currentTask = placesClusterTask;
        ClusterRendererDelegate clusterRenderingOperation = this.renderer;
        ((ClusterRenderer) clusterRenderingOperation).setListeners();
    }

    @Override
    public final void onCameraIdle() {
        ClusterRendererDelegate renderer = this.renderer;
        if (renderer instanceof CameraIdleListener) {
            ((CameraIdleListener) renderer).onCameraIdle();
        }
        MapDelegateHolder map2 = this.map;
        map2.getCameraPosition();
        float f;
        float f2;
        LockingAlgorithm processor = this.processor;
        processor.getClass();
        // Nothing to recluster while the camera value is unchanged.
        if (cameraPosition != null) {
            CameraPosition cameraPosition = this.cameraPosition;
            f = cameraPosition.zoom;
            f2 = map2.getCameraPosition().zoom;
            if (f == f2) {
                return;
            }
        }
        this.cameraPosition = map2.getCameraPosition();
        recluster();
    }

    public final void recluster() {
        ReentrantReadWriteLock lock = this.lock;
        ((ReadWriteLock) lock).writeLock().lock();
        try {
            ClusterTask previousTask = currentTask;
            // cancel(true) may interrupt work in progress, and a cancelled AsyncTask does not
            // deliver its result to onPostExecute.
            previousTask.cancel(true);
            ClusterTask clusterTask = new ClusterTask(this);
            currentTask = clusterTask;
            // The zoom, read now, is the task's only parameter, at index 0 of a Float array.
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Float[]{Float.valueOf(map.getCameraPosition().zoom)});
        } finally {
            ((ReadWriteLock) lock).writeLock().unlock();
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The tracker's return value is passed back unchanged to whoever dispatched the click.
        return this.algorithm.onMarkerClick(marker);
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        this.algorithm.onInfoWindowClick(marker);
    }
}
