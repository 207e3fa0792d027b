/*
 * Factory contract: the parameterless methods return Storage cache objects, while the others wrap
 * a supplied computation, compute function, or factory and callback in the returned Storage,
 * Computation or CombinedValue object.
 */
package app.sync

/**
 * Creates caches, lazy values and memoized functions.
 */
interface Repository {
    fun compute(computation: () -> Any?): Computation

    fun createCache(): Storage.Cache

    fun createLazyValue(computable: () -> Any?): Storage.LazyValue

    fun createValueCache(): Storage.ValueCache

    fun createDeferredValue(computable: () -> Any?): Storage.DeferredValue

    fun createMemoizedFunction(compute: (Any?) -> Any?): Storage.MemoizedFunction

    fun createCombinedValue(factory: ValueFactory, callback: ValueCallback): CombinedValue

    fun createCachedFunction(compute: (Any?) -> Any?): Storage.CachedFunction
}
