package multidex

import android.content.Context
import java.io.File

/** Loads the secondary dex files on VMs that do not do so themselves. */
object MultiDex {
    /** The APKs whose secondary dex files are installed. */
    @JvmField
    val installedApk: MutableSet<File> = HashSet()

    /** VM versions from 2.1 on (ART) load every dex file of the APK. */
    @JvmField
    val IS_VM_MULTIDEX_CAPABLE: Boolean = isVmMultidexCapable(System.getProperty("java.vm.version"))

    private fun isVmMultidexCapable(version: String?): Boolean {
        // The first number.number pair decides: "2.1.0" gives true and "1.6.0" false. No version,
        // or no match, gives false.
        val match = version?.let { Regex("(\\d+)\\.(\\d+)").find(it) } ?: return false
        val major = match.groupValues[1].toInt()
        val minor = match.groupValues[2].toInt()
        return major > 2 || (major == 2 && minor >= 1)
    }

    fun doInstallation(context: Context, sourceApk: File, dataDir: File) {
        // Locked so that concurrent calls install each APK once; add is false for an APK already
        // installed.
        synchronized(installedApk) {
            if (installedApk.add(sourceApk)) {
                androidx.multidex.MultiDex.install(context)
            }
        }
    }
}
