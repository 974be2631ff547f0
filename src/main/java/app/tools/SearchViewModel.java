/*
 * Exposes result as a mediator that follows sourceData. Each change to sourceData goes through a
 * FunctionObserver to a DispatchLambda built with the mediator and this view model. The search
 * source passed in is kept as a field.
 */
package app.tools;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks.DispatchLambda;
import app.data.SearchSource;
import app.maps.ui.FunctionObserver;

public final class SearchViewModel extends ViewModel {

    public final MediatorLiveData result;
    public final MutableLiveData sourceData;
    public final SearchSource source;

    public SearchViewModel(SearchSource source) {
        this.source = source;
        this.sourceData = new MutableLiveData();
        MediatorLiveData mediator = new MediatorLiveData();
        DispatchLambda dispatch = new DispatchLambda(6, mediator, this);
        // addSource delivers sourceData changes only while result itself has an active observer.
        mediator.addSource(this.sourceData, new FunctionObserver(12, (kotlin.jvm.functions.Function1) dispatch));
        this.result = mediator;
    }
}
