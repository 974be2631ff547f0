package i9;

import android.os.Bundle;

/** Receives an analytics event's parameters. */
public interface a_2 {
    void j(Bundle bundle);
}
