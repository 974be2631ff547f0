package report

/** Build id of one native library of a crash report. */
class BuildIdInfo(@JvmField val arch: String?, @JvmField val libraryName: String?, @JvmField val buildId: String?)
