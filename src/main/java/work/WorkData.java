package work;

import androidx.work.Data;

/**
 * The key-value data a worker reports as its progress (androidx.work.Data).
 */
public final class WorkData {
    public final Data data;

    public WorkData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Delegates to androidx.work.Data for the text form.
        return data.toString();
    }
}
