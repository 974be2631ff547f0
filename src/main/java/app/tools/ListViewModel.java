/*
 * View model holding titles and errors as live data, and entries in a plain list.
 */
package app.tools;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class ListViewModel extends ViewModel {

    public final MutableLiveData titles = new MutableLiveData();
    public final MutableLiveData errors = new MutableLiveData();
    /**
     * entries is a plain list, so changes to it notify no observer.
     */
    public final ArrayList entries = new ArrayList();
}
