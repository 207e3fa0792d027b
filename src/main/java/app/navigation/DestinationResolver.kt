package app.navigation

import app.resolution.Resolution
import app.route.Route

/**
 * Resolves a [Route] into a [Resolution.Result].
 */
interface DestinationResolver {
    /**
     * Resolves the given [router].
     *
     * @param router The route to resolve.
     */
    operator fun invoke(router: Route): Resolution.Result
}
