package flow

/** One producer of a combined flow; only arrays of them are sized. */
class ProducerArray
