package tools

/**
 * Marks the host of the point tools. MainActivity overrides none of its own members here; the
 * calls AddMapPointFragment makes go through app.tools.AddMapPointFragmentCallback.
 */
interface PointFragmentListener
