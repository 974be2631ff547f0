package app.mapcreate

/** ClickHandler's name for the download callback (app/track/DownloadCallback.kt). */
typealias DownloadCallback = app.track.DownloadCallback
