package core;

/** Base of the check-digit readers. */
public abstract class ChecksumBase {
}
