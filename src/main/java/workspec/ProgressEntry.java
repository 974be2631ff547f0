package workspec;

import work.WorkData;

/**
 * The last progress a unit of work reported.
 */
public final class ProgressEntry {
    public final String workSpecId;
    /**
     * Its data is stored as bytes in WorkProgress.
     */
    public final WorkData progress;

    public ProgressEntry(String workSpecId, WorkData progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
