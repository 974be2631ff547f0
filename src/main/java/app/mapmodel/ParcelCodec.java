package app.mapmodel;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the map client. Options objects travel to the renderer host, which runs in this
 * process, by reference inside a local binder (ValueBinder); Parcelables are flattened as usual.
 */
public final class ParcelCodec {
    public static int marker;

    /** Local binder carrying an object to the in-process renderer. */
    public static final class ValueBinder extends Binder {
        public final Object value;

        public ValueBinder(Object value) {
            this.value = value;
        }
    }

    public static void writeBinder(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * Tags the value with an int the reader checks first: 0 null, 1 a Parcelable written inline, 2
     * any other object passed by reference.
     */
    public static void writeParcelable(Parcel data, Object value) {
        if (value == null) {
            data.writeInt(0);
        } else if (value instanceof Parcelable) {
            data.writeInt(1);
            ((Parcelable) value).writeToParcel(data, 0);
        } else {
            data.writeInt(2);
            // The reader casts this binder back to ValueBinder, so writer and reader must share
            // the process.
            data.writeStrongBinder(new ValueBinder(value));
        }
    }

    /** Reads what writeParcelable wrote; a reference-carried object comes back as it is. */
    public static Object readParcelable(Parcel data, Parcelable.Creator creator) {
        switch (data.readInt()) {
            case 1:
                return creator.createFromParcel(data);
            case 2:
                // A binder that is not a ValueBinder, such as one from another process, fails here
                // with ClassCastException.
                return ((ValueBinder) data.readStrongBinder()).value;
            // Tag 0 and any unknown tag read as null.
            default:
                return null;
        }
    }
}
