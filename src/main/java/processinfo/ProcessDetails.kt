package processinfo

/** One process of the app: whether it is the main (default) process, its name, pid and importance. */
data class ProcessDetails(
    val isDefaultProcess: Boolean,
    val processName: String,
    val pid: Int,
    val importance: Int,
)
