/*
 * Wraps a single RankRequest as a filter value with data-class equality.
 */
package app.ui.filter

import com.cyrelin.app.ui.home.ranking.rank.RankRequest

data class CallUpFilter(val rankRequest: RankRequest)
