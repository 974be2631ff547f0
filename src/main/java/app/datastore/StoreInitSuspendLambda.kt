/*
 * Posts the holder's current store data as a StoreUpdate unless it is EmptyStoreData, then
 * collects a flow mapped from the holder's state flow into the given collector.
 */
package app.datastore

import flow.Collector
import transform.TransformedFlow

suspend fun storeInit(scope: Collector<Any?>, holder: MainActivityHolder) {
        val storeData = holder.stateFlow.value
        // Anything other than EmptyStoreData is posted to the holder before collecting.
        if (storeData !is EmptyStoreData) {
            holder.messages.handleEvent(StoreUpdate(storeData))
        }
        // The read scope is seeded with that same snapshot value.
        val readScope = ReadScope(storeData)
        val transformedFlow = TransformedFlow(holder.stateFlow, readScope, 1)
        val mappedFlow = MappedFlow(transformedFlow, 0)
        mappedFlow.collect(scope)
    }
