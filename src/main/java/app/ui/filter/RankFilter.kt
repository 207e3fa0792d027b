/*
 * Wraps a single RankRequest in a data class compared by value.
 */
package app.ui.filter

import com.cyrelin.app.ui.home.ranking.rank.RankRequest

data class RankFilter(val rankRequest: RankRequest)
