package elrarix

/** The host the fields feature screen needs (MainActivity). */
interface FieldsFragmentCallbacks
