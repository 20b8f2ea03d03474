/*
 * Reads the bundled country list on the IO dispatcher at the first call, decodes it from JSON and
 * keeps it in memory, so later calls return the same list.
 */
package app.norsanor.data.repository

import android.content.Context
import app.norsanor.domain.model.norsanor.Countries
import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.resources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** The country list bundled as the raw resource `countries`, read once. */
class CountriesRepositoryImpl(private val context: Context) : CountriesRepository {
    /**
     * Null until a decode succeeds; a failed read or decode leaves it null, so the next call tries
     * again.
     */
    private var countries: List<Countries>? = null

    override suspend fun getCountries(): List<Countries> = countries ?: withContext(Dispatchers.IO) {
        val text = context.resources.openRawResource(R.raw.countries).bufferedReader().use { it.readText() }
        Json.decodeFromString<List<Countries>>(text).also { countries = it }
    }
}
