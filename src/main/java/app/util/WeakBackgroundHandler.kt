package app.util

/** ElevationFragment's loading-dots handler: app/events/TypedHandler.kt (its ElevationFragment constructor). */
typealias WeakBackgroundHandler = app.events.TypedHandler
