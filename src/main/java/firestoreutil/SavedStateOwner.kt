package firestoreutil

/** Marker of callbacks whose state is kept by their owner. */
interface SavedStateOwner
