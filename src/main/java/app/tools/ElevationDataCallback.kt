package app.tools

/** The elevation request's receiver: a reference to its fragment (see app.network.CallbackAdapter). */
typealias ElevationDataCallback = ModelRef
