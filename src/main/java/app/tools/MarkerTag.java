/*
 * Interface declaring no members, so implementing it adds only the type.
 */
package app.tools;

public interface MarkerTag {
}
