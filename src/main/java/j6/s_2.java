package j6;

import android.os.Parcelable;

/** A parcelable request sent to a remote service. */
public interface s_2 extends Parcelable {
}
