package i2;

/** A listener for messages a web page posts to a named JavaScript object (WebView message listener). */
public interface d_2 {
}
