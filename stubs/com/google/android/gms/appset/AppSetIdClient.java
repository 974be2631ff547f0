// Stand-in for Google Play services app set: AppSetIdClient, the client that asks for the app set ID.
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;

public interface AppSetIdClient {
    Task<?> getAppSetIdInfo();
}
