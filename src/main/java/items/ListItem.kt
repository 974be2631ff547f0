package items

/** An item of a stream's list. */
class ListItem
