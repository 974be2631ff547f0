/*
 * Immutable value carrying a session id; data-class equality compares by that id.
 */
package app.session

data class SessionDetails(
    val sessionId: String
)
