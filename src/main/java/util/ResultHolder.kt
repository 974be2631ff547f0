package util

/** Carries the value a task produced. */
class ResultHolder(@JvmField val value: Any?)
