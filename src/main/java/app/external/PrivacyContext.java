package app.external;

/** Privacy context of a transport event (base of ExternalPrivacyContext). */
public abstract class PrivacyContext {
}
