/*
 * Wraps a possibly null Location so it travels as one value.
 */
package app.ui.filter

import android.location.Location

data class LocationUpdates(val location: Location?)
