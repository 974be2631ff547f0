package events

import channels.Subscription
import items.ListItem
import remote.Payload
import streams.StreamEvent

/** Receives the changes of a stream: inserts, updates, subscriptions and events, and answers items by index. */
interface StreamListener {
    /**
     * i is the position where v is inserted.
     */
    fun forwardInsert(i: Int, v: Payload)
    fun forwardSubscribe(i: Subscription)
    fun forwardRemove(i: Subscription)
    fun forwardUpdate(i: Int, v: Payload)
    fun forwardEvent(event: StreamEvent)
    /**
     * i is an index into the stream's items.
     */
    fun getItem(i: Int): ListItem
}
