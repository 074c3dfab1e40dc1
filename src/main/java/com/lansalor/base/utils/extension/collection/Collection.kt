package com.lansalor.base.utils.extension.collection

/**
 * Returns whether the collection has the same size and contains all the elements
 * of the other collection. Returns null if [set] is null.
 *
 */
infix fun <T> Set<T>.contentEquals(set: Set<T>?): Boolean? = set?.let { size == it.size && containsAll(set) }

/**
 * Remove all the elements from the list and replace them by the
 * ones of [collection].
 *
 */
fun <T> MutableList<T>.replaceContent(collection: Collection<T>) =
    clear().also { addAll(collection) }

/**
 * Returns a single [CharSequence] including all the elements seperated
 * with a comma.
 *
 */
fun <T> Iterable<T>.joinToString(): String = joinToString(", ")

/**
 * Fills the receiving collection with result of the call to
 * the block [generateBlock] [count] times, and returns the
 * receiving collection.
 *
 */
inline fun <T, R : MutableCollection<T>> R.fill(
    count: Int,
    generateBlock: () -> T
): R = also {
    // A count of zero or less adds nothing; count 3 calls the block three times.
    for (i in 0 until count) {
        add(generateBlock())
    }
}

/**
 * Adds the [value] into the collection if not present, use for single
 * thread as this method is not atomic.
 *
 */
fun <T> MutableCollection<T>.addIfNotPresent(value: T) {
    // Duplicates are skipped by an equals scan, so one check costs linear time on lists.
    if (!contains(value)) add(value)
}

/**
 * Removes the first element that matches the given predicate from
 * the collection, and returns it or null if not existing.
 *
 */
fun <T> MutableCollection<T>.removeFirstIf(predicate: (T) -> Boolean): T? {
    // Only the first match is removed, even when several elements satisfy the predicate.
    val toRemove = firstOrNull(predicate)

    // A matching null element is never removed, since null reads as no match.
    toRemove?.let(this::remove)

    return toRemove
}

/**
 * Create an array containing the receiving object as only one element.
 *
 */
inline fun <reified T> T.toSingletonArray(): Array<T> = arrayOf(this)
