package clustering;

import app.cluster2.Cluster;
import app.cluster2.ClusterItem;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The clustering algorithm behind a read-write lock: callers take the write lock, change or read, then unlock. */
public final class LockingAlgorithm {
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final AlgorithmDecorator algorithm;

    public LockingAlgorithm(AlgorithmDecorator algorithm) {
        this.algorithm = algorithm;
    }

    public void unlock() {
        // Releases only the write lock; the calling thread must hold it, or
        // IllegalMonitorStateException is thrown.
        lock.writeLock().unlock();
    }

    public void addItem(ClusterItem item) {
        // No locking here; the caller holds the write lock around these calls.
        algorithm.addItem(item);
    }

    public void removeItem(ClusterItem item) {
        algorithm.removeItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public Set<Cluster> getClusters(float zoom) {
        return algorithm.getClusters(zoom);
    }

    /** Items closer than this many pixels on screen fall into one cluster. */
    public int getMaxDistanceBetweenClusteredItems() {
        // The grid cell size, so this distance matches how the cells are cut.
        return DefaultAlgorithm.GRID_SIZE;
    }
}
