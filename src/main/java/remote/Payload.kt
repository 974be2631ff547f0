package remote

/** The data an insert or update carries. */
class Payload
