package j2;

/**
 * A WebView feature check; c is the web message listener feature. The platform WebView API here
 * offers no web message listeners, so the feature is reported as unsupported.
 */
public final class m_2 {
    /**
     * The single shared instance that feature checks go through.
     */
    public static final m_2 c = new m_2();

    public boolean b() {
        return false;
    }
}
