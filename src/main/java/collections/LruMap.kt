package collections

/**
 * Map kept in access order (least recently used first) for any type of key and values
 *
 * @param initialCapacity the initial capacity
 * @param loadFactor      the load factor
 */
class LruMap<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {
    private val map: MutableMap<K, V>

    /**
     * Get the value for the given key
     *
     * @param key       the key
     */
    operator fun get(key: K): V? {
        return map[key]
    }

    /**
     * A live view of the backing map. A get during iteration reorders entries and breaks the
     * iterator.
     */
    val entries: Set<Map.Entry<K, V>>
        /**
         * @return all entries stored in the cache
         */
        get() = map.entries

    /**
     * @return the status of available records
     */
    val isEmpty: Boolean
        get() = 0 == map.size

    /**
     * Add a value to the cache
     *
     * @param key   the key
     * @param value the value
     */
    fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    /**
     * Delete a value from the cache
     *
     * @param key the key
     */
    fun remove(key: K): V? {
        return map.remove(key)
    }

    init {
        // true selects access order, so get and put move an entry to the end. Nothing here evicts;
        // entries stay until remove.
        this.map = LinkedHashMap<K, V>(initialCapacity, loadFactor, true)
    }
}
