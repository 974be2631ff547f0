package tools

/** Where a place picked in the in-app search list is reported (BaseDialogFragment). */
interface PlaceSelectListener
