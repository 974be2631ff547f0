package app.datastore

/** The flow that unwraps store states (SafeFlow kind 0), under the name the init flow uses. */
typealias MappedFlow = SafeFlow
