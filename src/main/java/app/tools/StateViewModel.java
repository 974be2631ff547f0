/*
 * View model holding one untyped live data value that survives configuration changes.
 */
package app.tools;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {
    public final MutableLiveData liveData = new MutableLiveData();
}
