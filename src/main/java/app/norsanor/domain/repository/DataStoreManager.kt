/*
 * Declares the app's stored settings and session values. Getters return a Flow of each value, and
 * setters are suspend calls that write the values. The access token and its expiry are written
 * together through one call. The device id is created rather than set. signOut and clearData are
 * two separate reset calls. The store country and currency-name getters are suspend even though
 * they also return Flows.
 */
package app.norsanor.domain.repository

import kotlinx.coroutines.flow.Flow

interface DataStoreManager {
    fun getAccessToken(): Flow<String>

    fun getExpiry(): Flow<String>

    fun getIsSignedIn(): Flow<Boolean>

    fun getShopDomain(): Flow<String>

    fun getStorefrontAccessToken(): Flow<String>

    fun getClientId(): Flow<String>

    fun getIsLoggedPreviewEvent(): Flow<Boolean>

    fun getCartId(): Flow<String>

    fun getCartCount(): Flow<Int>

    fun getOneSignalPlayerId(): Flow<String>

    fun getDeviceId(): Flow<String>

    suspend fun setStorefrontAccessToken(storeFrontAccessToken: String)

    suspend fun setShopDomain(domain: String)

    suspend fun setIsSignedIn(loggedIn: Boolean)

    suspend fun setAccessTokenAndTokenExpiry(accessToken: String, expiry: String)

    suspend fun setClientId(clientId: String)

    suspend fun setIsLoggedPreviewEvent(logEvent: Boolean)

    suspend fun setCartId(cartId: String)

    suspend fun setCartCount(count: Int)

    suspend fun createDeviceId()

    suspend fun setOneSignalPlayerId(playerId: String)

    suspend fun signOut()

    suspend fun clearData()

    // Search history
    fun getSearchHistory(): Flow<Set<String>>
    /**
     * Search history is stored as a Set, so a repeated query is kept only once.
     */
    suspend fun setSearchHistory(searches: Set<String>)

    // Store language
    fun getStoreLanguage(): Flow<String>
    suspend fun getStoreCountry(): Flow<String>
    suspend fun getStoreCurrencyName(): Flow<String>
    fun getStoreCurrencySymbol(): Flow<String>
    suspend fun setStoreLanguage(locale: String)
    suspend fun setStoreCurrency(currency: String)
    suspend fun updateUserUpdatedLanguage(languageCode:String)
    suspend fun updateUserUpdatedCountry(countryCode:String)
    suspend fun updateUserUpdatedCurrency(currencyCode:String)
}
