package limits;

import settings.LimitSettings;

/** The outlier rule: record intervals, the largest number of recorded buckets and the two checks. */
public final class Rule {
    /**
     * Boxed values may be null, so callers must check before unboxing.
     */
    public final Long baseInterval;
    public final Long maxInterval;
    public final Integer maxCount;
    public final LimitSettings slowLimits;
    public final LimitSettings fastLimits;

    public Rule(Long baseInterval, Long maxInterval, Integer maxCount, LimitSettings slowLimits, LimitSettings fastLimits) {
        this.baseInterval = baseInterval;
        this.maxInterval = maxInterval;
        this.maxCount = maxCount;
        this.slowLimits = slowLimits;
        this.fastLimits = fastLimits;
    }
}
