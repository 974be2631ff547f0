package settings;

/** The settings of one outlier check: volume and count minimums, threshold and chance in percent. */
public final class LimitSettings {
    public final Integer threshold;
    public final Integer percentage;
    public final Integer minCount;
    public final Integer minVolume;

    /**
     * All fields are boxed, so any of them may be null, and callers must check before unboxing.
     */
    public LimitSettings(Integer threshold, Integer percentage, Integer minCount, Integer minVolume) {
        this.threshold = threshold;
        this.percentage = percentage;
        this.minCount = minCount;
        this.minVolume = minVolume;
    }
}
