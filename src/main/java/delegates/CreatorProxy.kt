package delegates

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Client side of a binder interface of the map renderer (its creator, and the delegates the creator
 * hands out): each call writes the interface token, runs the transaction and reads the reply's
 * exception header before the results.
 */
class CreatorProxy(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainData(): Parcel {
        val data = Parcel.obtain()
        // The service side checks this token first and refuses a call whose descriptor does not
        // match.
        data.writeInterfaceToken(descriptor)
        return data
    }

    /** Sends data (recycled here) and returns the reply, which the caller recycles. */
    fun sendForReply(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            // Rethrows an exception the remote side wrote into the reply, so results are read only
            // after a success.
            reply.readException()
            return reply
        } catch (e: RuntimeException) {
            // The caller never gets the reply on failure, so it is recycled here.
            reply.recycle()
            throw e
        } finally {
            // Data is recycled on every path, whether the call succeeded or failed.
            data.recycle()
        }
    }

    fun sendTransaction(data: Parcel, code: Int) {
        sendForReply(data, code).recycle()
    }

    /**
     * Transaction 4 of the creator hands out the camera-update factory delegate.
     */
    fun createFactoryDelegate(): CreatorProxy? = newDelegate(4, CAMERA_UPDATE_FACTORY)

    fun createRemoteDelegate(): CreatorProxy? = newDelegate(5, BITMAP_DESCRIPTOR_FACTORY)

    private fun newDelegate(code: Int, delegateDescriptor: String): CreatorProxy? {
        val reply = sendForReply(obtainData(), code)
        // A null binder means there is no such delegate, and null is returned.
        val binder = reply.readStrongBinder()
        reply.recycle()
        return binder?.let { CreatorProxy(it, delegateDescriptor) }
    }

    companion object {
        const val CREATOR = "com.google.android.gms.maps.internal.ICreator"
        const val CAMERA_UPDATE_FACTORY = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate"
        const val BITMAP_DESCRIPTOR_FACTORY = "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate"
    }
}
