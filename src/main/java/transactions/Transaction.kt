package transactions

/** A unit of work run inside a database transaction. */
fun interface Transaction {
    /**
     * This takes no arguments and returns nothing; results leave through captured state.
     */
    fun run()
}
