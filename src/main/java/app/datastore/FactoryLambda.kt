/*
 * Builds one of many values on demand from a single target object, with the integer kind choosing
 * both the type the target is cast to and what is returned. invoke is the entry point: kinds 6, 8
 * and 10 to 16 go to createViewModelFactory, and kind 18 and any unmatched kind go to
 * certificateList. Kind 0 uses a lock and a file set shared through MainActivityHolder, so that
 * two invocations cannot register the same file path. A target whose type does not match its kind
 * fails with ClassCastException at the cast.
 */
package app.datastore

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sms.maps.activity.AboutActivity
import com.sms.maps.fragments.CreateMapFragmentFragment
import connection.CertificateOwner
import app.dialog.MapPointDialogFragment
import fieldmodels.FieldViewModelFactory
import flow.ProducerArray
import elrarix.FieldSnapshotsFragment
import elrarix.FieldsFeatureFragment
import elrarix.FourthFragment
import elrarix.MeasureFragment
import app.mapcreate.ClientConfig
import app.mapcreate.ConfirmAddFieldDialogFragment
import app.mapcreate.TimestampHolder
import migration.Migration
import sqlite.SqliteConfig
import sqlite.SqliteOpenHelperImpl
import support.DefaultSerializer
import app.tools.AimFragment
import app.tools.CacheBgMapsFragment
import app.ui.StoreProvider
import app.maps.ui.ViewModelFactory
import java.io.File
import java.security.cert.X509Certificate
import kotlin.time.AbstractLongTimeSource

/**
 * Both the target and the kind are fixed at construction, so each instance always yields the same
 * branch.
 */
class FactoryLambda(val target: Any, val kind: Int) : kotlin.jvm.functions.Function0<Any> {

    /**
     * Only reached from invoke. Kind 16 has no branch of its own, so it falls into else and needs
     * an AimFragment target.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory {
        return when (kind) {
            6 -> {
                val activity = target as AboutActivity
                ViewModelFactory(activity, 0)
            }
            8 -> {
                val fragment = target as ConfirmAddFieldDialogFragment
                val context = fragment.requireContext()
                // A missing "fid" argument gives -1L rather than an exception, while
                // requireArguments still throws if the fragment has no arguments at all.
                val fieldId = fragment.requireArguments().getLong("fid", -1L)
                FieldViewModelFactory(context, fieldId, 0)
            }
            10 -> ViewModelFactory((target as MeasureFragment).requireContext(), 1)
            11 -> {
                val fragment = target as FieldSnapshotsFragment
                val context = fragment.requireContext()
                // Uses the key "FIELD_ID", unlike kind 8's "fid", with the same -1L default.
                val fieldId = fragment.requireArguments().getLong("FIELD_ID", -1L)
                FieldViewModelFactory(context, fieldId, 1)
            }
            12 -> ViewModelFactory((target as FieldsFeatureFragment).requireContext(), 2)
            13 -> {
                val fragment = target as FourthFragment
                val context = fragment.requireContext()
                val fieldId = fragment.requireArguments().getLong("FIELD_ID", -1L)
                FieldViewModelFactory(context, fieldId, 2)
            }
            14 -> ViewModelFactory((target as CacheBgMapsFragment).requireContext(), 3)
            15 -> ViewModelFactory((target as CreateMapFragmentFragment).requireContext(), 5)
            else -> ViewModelFactory((target as AimFragment).requireContext(), 4)
        }
    }

    /**
     * Kind 18 returns the target list unchanged. Every other kind casts each certificate to
     * X509Certificate, and the !! throws if certificateSource is null.
     */
    fun certificateList(): List<*> {
        return when (kind) {
            18 -> target as List<*>
            else -> (target as CertificateOwner).certificateSource!!.certificates().map { it as X509Certificate }
        }
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val holder = target as MainActivityHolder
                val file = holder.produceFile() as File
                val absolutePath = file.absolutePath
                // Only one store may be active for a given file at a time.
                synchronized(MainActivityHolder.activeFilesLock) {
                    val inFiles = MainActivityHolder.activeFiles
                    // check runs before add, so a second kind-0 invoke for the same absolute path
                    // throws IllegalStateException and leaves the set unchanged.
                    check(!inFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: $file. You " + "should either maintain your DataStore as a singleton or confirm that there is no " + "" + "two DataStore's active on the same file (by confirming that the scope" + " is cancelled)."
                    }
                    inFiles.add(absolutePath)
                }
                file
            }
            1 -> (target as ViewModelStoreOwner).viewModelStore
            2 -> (target as StoreProvider).provide()
            3 -> {
                val config = target as SqliteConfig
                // The database file is placed in the no-backup directory when requested.
                if (Build.VERSION.SDK_INT >= 23 && config.name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = config.context.noBackupFilesDir
                    val file = File(noBackupFilesDir, config.name!!)
                    SqliteOpenHelperImpl(
                        config.context,
                        file.absolutePath,
                        DefaultSerializer(null, 13),
                        config.callback,
                        config.allowDataLoss
                    )
                } else {
                    val config2 = target as SqliteConfig
                    SqliteOpenHelperImpl(
                        config2.context,
                        config2.name,
                        DefaultSerializer(null, 13),
                        config2.callback,
                        config2.allowDataLoss
                    )
                }.apply { setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled) }
            }
            // Only the target's length is used, so three producers yield an array of three nulls.
            4 -> arrayOfNulls<Migration>((target as Array<ProducerArray>).size)
            5 -> (target as ComponentActivity).viewModelStore
            6 -> createViewModelFactory()
            7 -> (target as MapPointDialogFragment).requireParentFragment()
            8 -> createViewModelFactory()
            9 -> {
                // The cast only checks the type, and the result is always epoch zero formatted.
                target as TimestampHolder
                ClientConfig.isoDateFormat.format(0L)
            }
            10 -> createViewModelFactory()
            11 -> createViewModelFactory()
            12 -> createViewModelFactory()
            13 -> createViewModelFactory()
            14 -> createViewModelFactory()
            15 -> createViewModelFactory()
            16 -> createViewModelFactory()
            17 -> {
                (target as AbstractLongTimeSource).markNow()
                0L
            }
            18 -> certificateList()
            else -> certificateList()
        }
    }
}
