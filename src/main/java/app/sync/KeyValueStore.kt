package app.sync

/**
 * Marker interface for a store with keys of type [K] and values of type [V].
 */
interface KeyValueStore<K, V>
