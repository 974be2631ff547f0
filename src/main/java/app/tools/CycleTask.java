/*
 * Timer task that, on each run, moves a counter through 1, 2, 3, 0, 1 and so on, and sends it as
 * an empty message to the owning fragment's handler.
 */
package app.tools;

import java.util.TimerTask;

public final class CycleTask extends TimerTask {

    public final ElevationFragment owner;
    public int counter;
    public final int maxCycle;

    public CycleTask(ElevationFragment fragment) {
        this.owner = fragment;
        this.maxCycle = 3;
        this.counter = 0;
    }

    @Override
    public final void run() {
        int next = this.counter + 1;
        this.counter = next;
        // The counter wraps after maxCycle: from 3 the next value is 4, which exceeds it, so 0 is
        // sent.
        if (next > this.maxCycle) {
            this.counter = 0;
        }
        this.owner.handler.sendEmptyMessage(this.counter);
    }
}
