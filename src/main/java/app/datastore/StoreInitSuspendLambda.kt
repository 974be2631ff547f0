package app.datastore

import flow.Collector
import transform.TransformedFlow

suspend fun storeInit(scope: Collector<Any?>, holder: MainActivityHolder) {
        // The current value is read once up front; it seeds the read scope below, so later
        // emissions are compared against this snapshot.
        val storeData = holder.stateFlow.current() as StoreState
        // Anything other than EmptyStoreData is posted to the holder before collecting.
        if (storeData !is EmptyStoreData) {
            holder.messages.offer(StoreUpdate(storeData))
        }
        val readScope = ReadScope(storeData, null)
        val transformedFlow = TransformedFlow(holder.stateFlow, readScope, 1)
        val mappedFlow = MappedFlow(transformedFlow, 0)
        mappedFlow.collect(scope)
    }
