package app.maps.ui

/**
 * Marks the activity that hosts the create-map-part wizard (CreateMapFragmentFragment keeps it
 * as its host while attached).
 */
interface MapHost
