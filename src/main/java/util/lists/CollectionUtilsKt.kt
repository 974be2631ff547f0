/*
 * Appends the receiver's elements to the list, in bulk when the receiver is a Collection.
 */
package util.lists

fun <T> Iterable<T>.addAll(list: ArrayList<T>) {
    if (this is Collection) {
        list.addAll(this)
    } else {
        for (item in this) {
            list.add(item)
        }
    }
}
