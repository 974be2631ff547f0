/*
 * Holds the worker's log tag, built with WorkManager's Logger prefix.
 */
package app.tracking

import androidx.work.Logger

object WorkTags {

    @JvmField
    val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
