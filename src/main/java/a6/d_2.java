package a6;

/** A condition a scheduled upload waits for. */
public enum d_2 {
    /**
     * The only condition, so every waiting upload waits for the device to be idle.
     */
    DEVICE_IDLE
}
