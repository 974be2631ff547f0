package work

/** Main-screen work steps: 11 tutorial step, 12 split a map by parts, 14 part removed. */
typealias MapWorkRunnable = app.dispatch.SwitchRunnable
