/*
 * Wraps a possibly null ArrayList so callers can chain doIfEmpty and doIfPresent callbacks, read
 * it back with a fallback, and count it, treating null and empty alike.
 */
package vn.com.cyretro.tms.utils

class CollectionUtility<T> private constructor(private val collections: ArrayList<T>?) {
    /**
     * Each argument becomes one element, so with(a, b) wraps [a, b], never null.
     */
    private constructor(vararg c: T) : this(arrayListOf(*c))

    companion object {
        fun <T> isNullOrEmpty(vararg collection: T?): Boolean {
            // True only if every argument is null or an empty Collection; with no arguments it is
            // also true.
            return collection.all { it == null || (it is Collection<*> && it.isEmpty()) }
        }

        fun <T> with(vararg collection: T?): CollectionUtility<T?> {
            return CollectionUtility(*collection)
        }

        fun <T> isNullOrEmpty(collection: ArrayList<T>?): Boolean {
            return collection == null || collection.isEmpty()
        }

        fun <T> with(collection: ArrayList<T>?): CollectionUtility<T> {
            return CollectionUtility(collection)
        }
    }

    fun doIfEmpty(consumer: () -> Unit): CollectionUtility<T> {
        if (isNullOrEmpty(collections)) {
            consumer()
        }
        return this
    }

    fun doIfPresent(consumer: (ArrayList<T>) -> Unit): CollectionUtility<T> {
        if (!isNullOrEmpty(collections)) {
            consumer(collections!!)
        }
        return this
    }

    fun get(): ArrayList<T>? {
        return collections
    }

    fun get(defaultCollections: ArrayList<T>?): ArrayList<T>? {
        // An empty list falls back to the default too, unlike get().
        return if (!isNullOrEmpty(collections)) collections else defaultCollections
    }

    fun size(): Int {
        return if (isNullOrEmpty(collections)) 0 else collections!!.size
    }
}
