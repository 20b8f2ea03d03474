/*
 * Returns the country list as a plain list, without a Resource wrapper.
 */
package app.norsanor.domain.repository

import app.norsanor.domain.model.norsanor.Countries

interface CountriesRepository {
    suspend fun getCountries(): List<Countries>
}
