package renderer

/** Told by MapsUtils.initialize which map renderer was loaded. */
interface RendererListener
