package binder

import android.os.IInterface
import android.os.Parcel

/** Parcel helpers for binder calls. */
object ParcelWriter {
    /** Writes the interface's binder, or a null binder for null. */
    fun writeBinder(parcel: Parcel, value: IInterface?) {
        // A null value writes a null binder, which the reader gets back as null.
        parcel.writeStrongBinder(value?.asBinder())
    }
}
