/*
 * Declares one argument-free yes-or-no test that implementers answer themselves.
 */
package app.maps.adapter;

public interface ItemMatcher {
    boolean matches();
}
