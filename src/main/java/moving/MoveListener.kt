package moving

import app.map.move.MapMoveListener

/**
 * The main screen's side of moving a map part.
 */
interface MoveListener : MapMoveListener
