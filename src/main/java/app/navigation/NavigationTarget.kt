package app.navigation

import app.destination.Destination
import app.node.NavigationNode

/**
 * A [NavigationNode] that exposes the [Destination] it leads to.
 */
interface NavigationTarget : NavigationNode {
    val destination: Destination
}
