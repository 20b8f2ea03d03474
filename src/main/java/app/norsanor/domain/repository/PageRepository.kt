/*
 * Loads a store page by its handle, wrapped in a Resource.
 */
package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Page

interface PageRepository {
    suspend fun getPage(handle: String): Resource<Page>
}
