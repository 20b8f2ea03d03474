/*
 * Records a search query at the front of the stored search history, keeping at most five distinct
 * entries, then logs the search to analytics.
 */
package app.norsanor.domain.interactor.shop

import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.DataStoreManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateSearchHistory @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val analytics: AnalyticsRepository,
) {

    suspend operator fun invoke(query: String) {
        // Newest query first, followed by the stored history, capped at five entries
        val searchSet = mutableSetOf(query)
        // A query already in the history stays in the first slot rather than being stored twice.
        searchSet.addAll(dataStoreManager.getSearchHistory().first())
        dataStoreManager.setSearchHistory(searchSet.take(5).toSet())

        analytics.logSearchEvent(query)
    }
}
