/*
 * Thrown when a Context cannot be resolved, as the message states.
 */
package app.di.error

class MissingContextException :
    Throwable("Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.")
