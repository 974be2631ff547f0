/*
 * Background step of a recluster. It computes clusters for one zoom level under the processor's
 * write lock. Then, on the main thread, it queues them as the handler's next render task and
 * signals the handler.
 */
package app.cluster2;

import android.os.AsyncTask;

import clustering.LockingAlgorithm;

import java.util.Set;

import app.cluster.ClusterDispatcher;
import app.cluster.ClusterRenderer;
import renderer.RenderTask;

public final class ClusterTask extends AsyncTask {
    public final ClusterManager manager;

    public ClusterTask(ClusterManager manager2) {
        this.manager = manager2;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Float[] values = (Float[]) params;
        LockingAlgorithm processor = manager.processor;
        // Clusters are computed while holding the algorithm's write lock.
        processor.lock.writeLock().lock();
        try {
            // values[0] is the zoom that ClusterManager.recluster passed in.
            return processor.getClusters(values[0]);
        } finally {
            processor.unlock();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Set clusters = (Set) result;
        ClusterDispatcher handler = ((ClusterRenderer) this.manager.renderer).handler;
        // Under the handler's monitor the pending render task is replaced, so a newer result
        // overwrites one not yet handled.
        synchronized (handler) {
            handler.nextTask = new RenderTask(handler.renderer, clusters);
        }
        handler.sendEmptyMessage(0);
    }
}
