/*
 * Keeps the app's session data and store settings in one Preferences DataStore, reached through a
 * Context extension, so every method reads and writes the same file. Setters suspend and write
 * through edit, which applies its block as a single transaction. Getters map the data flow to a
 * single key and supply an empty string, 0, false or an empty set when the key is absent.
 * createDeviceId, getStoreCountry, setStoreCurrency and setStoreLanguage read the stored value
 * first and write only when it is empty, so they fill in defaults once; the updateUserUpdated
 * methods always overwrite. signOut drops only the session keys, while clearData removes
 * everything.
 */
package app.norsanor.datastore

import android.content.Context
import android.content.res.Resources
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.listOfSupportedLanguages
import com.shopify.buy3.Storefront
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class DataStoreManagerImpl @Inject constructor(@ApplicationContext private val context: Context) :
    DataStoreManager {
    /**
     * The key name strings are what gets persisted, so renaming one leaves the value already
     * stored under the old name unreachable through the new key.
     */
    companion object {
        private const val DATASTORE_NAME = "user_pref"
        private val USER_ACCESS_TOKEN_KEY = stringPreferencesKey("shopify_access_token")
        private val ACCESS_TOKEN_EXPIRY = stringPreferencesKey("shopify_access_token_expiry")
        private val CART_ID_KEY = stringPreferencesKey("cart_id")
        private val CART_COUNT = intPreferencesKey("cart_count")
        private val ONESIGNAL_PLAYER_ID = stringPreferencesKey("onesignal_player_id")
        private val CLIENT_ID_KEY = stringPreferencesKey("client_id")
        private val LOGGED_IN_KEY = booleanPreferencesKey("logged_in_key")
        private val SEARCH_HISTORY = stringSetPreferencesKey("search_history")
        private val PREVIEW_APP_ANALYTICS_EVENT = booleanPreferencesKey("preview_app_event")
        private val DEVICE_ID_KEY = stringPreferencesKey("device_id")
        private val COUNTRY = stringPreferencesKey("country")
        private val CURRENCY_SYMBOL = stringPreferencesKey("currency_symbol")
        private val CURRENCY_NAME = stringPreferencesKey("currency_name")
        private val LANGUAGE = stringPreferencesKey("locale_language")
        private val SHOP_DOMAIN = stringPreferencesKey("shop_domain")
        private val STOREFRONT_ACCESS_TOKEN = stringPreferencesKey("storefront_access_token")

        /**
         * The delegate gives one DataStore per process for this name, and keeping it in the
         * companion means every instance of the class shares it, since DataStore does not allow
         * two active instances on the same file.
         */
        private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(
            name = DATASTORE_NAME,
        )
    }

    //Access Tokens
    override suspend fun setAccessTokenAndTokenExpiry(accessToken: String, expiry: String) {
        // Both keys are written in one edit, so a collector never sees a new token paired with an
        // old expiry.
        context.userDataStore.edit { preferences ->
            preferences[USER_ACCESS_TOKEN_KEY] = accessToken
            preferences[ACCESS_TOKEN_EXPIRY] = expiry
        }
    }

    /**
     * Each getter's flow emits the current value first, then again after every edit.
     */
    override fun getAccessToken(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[USER_ACCESS_TOKEN_KEY].orEmpty() }

    override fun getExpiry(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[ACCESS_TOKEN_EXPIRY].orEmpty() }

    //##Client Id
    override suspend fun setClientId(clientId: String) {
        context.userDataStore.edit { preferences ->
            preferences[CLIENT_ID_KEY] = clientId
        }
    }

    override fun getClientId(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[CLIENT_ID_KEY].orEmpty() }

    //##Cart Id
    override suspend fun setCartId(cartId: String) {
        context.userDataStore.edit { preferences ->
            preferences[CART_ID_KEY] = cartId
        }
    }

    override fun getCartId(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[CART_ID_KEY].orEmpty() }

    //##Cart Item Count
    override suspend fun setCartCount(count: Int) {
        // Stored as given with no range check; getCartCount reads 0 when the key was never
        // written.
        context.userDataStore.edit { preferences ->
            preferences[CART_COUNT] = count
        }
    }

    override fun getCartCount(): Flow<Int> =
        context.userDataStore.data.map { preferences -> preferences[CART_COUNT] ?: 0 }

    //##OneSignal Player Id
    override suspend fun setOneSignalPlayerId(playerId: String) {
        context.userDataStore.edit { preferences ->
            preferences[ONESIGNAL_PLAYER_ID] = playerId
        }
    }

    // ##OneSignal Player Id
    override fun getOneSignalPlayerId(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[ONESIGNAL_PLAYER_ID].orEmpty() }

    // ##Sign In
    override suspend fun setIsSignedIn(loggedIn: Boolean) {
        context.userDataStore.edit { preferences ->
            preferences[LOGGED_IN_KEY] = loggedIn
        }
    }

    override fun getIsSignedIn(): Flow<Boolean> =
        context.userDataStore.data.map { preferences -> preferences[LOGGED_IN_KEY] ?: false }

    // ##Recent search history
    override suspend fun setSearchHistory(searches: Set<String>) {
        // The whole stored set is replaced, so callers add or remove a search by passing the
        // complete new set.
        context.userDataStore.edit { preferences ->
            preferences[SEARCH_HISTORY] = searches
        }
    }

    override fun getSearchHistory(): Flow<Set<String>> =
        context.userDataStore.data.map { preferences -> preferences[SEARCH_HISTORY].orEmpty() }

    /**
     * The flag reads as false until this is called with true, and only clearData removes it again.
     */
    override suspend fun setIsLoggedPreviewEvent(logEvent: Boolean) {
        context.userDataStore.edit { preferences ->
            preferences[PREVIEW_APP_ANALYTICS_EVENT] = logEvent
        }
    }

    override fun getIsLoggedPreviewEvent(): Flow<Boolean> =
        context.userDataStore.data.map { preferences -> preferences[PREVIEW_APP_ANALYTICS_EVENT] ?: false }

    // ##Device ID
    override suspend fun createDeviceId() {
        // first() suspends until the current stored value arrives; a missing key maps to an empty
        // string, which counts as blank here, so a UUID is generated only on first use or after
        // clearData.
        val deviceId = getDeviceId().first()
        if (deviceId.isNullOrBlank()) {
            context.userDataStore.edit { preferences ->
                preferences[DEVICE_ID_KEY] = UUID.randomUUID().toString()
            }
        }
    }

    override fun getDeviceId(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[DEVICE_ID_KEY].orEmpty() }

    // Sign Out
    override suspend fun signOut() {
        // Only the token, its expiry and the signed-in flag change; the cart, client, device and
        // store keys survive sign-out. The flag is set to false rather than removed, and
        // getIsSignedIn reads false in both cases.
        context.userDataStore.edit { preferences ->
            preferences.remove(USER_ACCESS_TOKEN_KEY)
            preferences.remove(ACCESS_TOKEN_EXPIRY)
            preferences[LOGGED_IN_KEY] = false
        }
    }

    override suspend fun clearData() {
        // Removes every key, including the device id and the store country, currency and language,
        // so the default-filling methods run their lookups again afterwards.
        context.userDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    // Country
    override suspend fun getStoreCountry(): Flow<String> {
        // firstOrNull yields null only if the flow ends without emitting, and isNullOrEmpty treats
        // that the same as an unset key. Once a non-empty country is stored, this lookup is
        // skipped until clearData runs.
        if (getCountryPreferencesValue().firstOrNull().isNullOrEmpty()) {
            context.userDataStore.edit { preferences ->
                val localeCountry = Locale.getDefault().country.uppercase(Locale.ROOT)
                val localeCountryFromLegacy =
                    Resources.getSystem().configuration.locales[0].country.uppercase(Locale.ROOT)

                if (localeCountry.isNotEmpty()) {
                    preferences[COUNTRY] = localeCountry
                } else {
                    // If both sources are empty, an empty string is stored and the next call
                    // repeats the lookup.
                    preferences[COUNTRY] = localeCountryFromLegacy
                }

            }
        }

        // The returned flow is live, so a later updateUserUpdatedCountry reaches collectors that
        // are already listening.
        return getCountryPreferencesValue()
    }

    private fun getCountryPreferencesValue(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[COUNTRY].orEmpty() }

    // Currency
    override suspend fun setStoreCurrency(currency: String) {
        // Currency Symbol
        val isCurrencySymbolEmpty = getStoreCurrencySymbol().firstOrNull().isNullOrEmpty()

        // Currency Name
        val isCurrencyNameEmpty = getStoreCurrencyName().firstOrNull().isNullOrEmpty()
        // Defaults are written only when both values are empty; if just one is set, neither is
        // touched. For "usd", the code uppercases it to "USD", looks it up with
        // Storefront.CurrencyCode.valueOf, and passes its string form to Currency.getInstance.
        // valueOf throws IllegalArgumentException for a name that is not a constant, and the
        // exception leaves the edit unapplied. The symbol and display name follow the default
        // locale.
        if (isCurrencyNameEmpty && isCurrencySymbolEmpty) {
            context.userDataStore.edit { preferences ->
                preferences[CURRENCY_SYMBOL] = Currency.getInstance(
                    Storefront.CurrencyCode.valueOf(currency.uppercase(Locale.ROOT)).toString()
                ).symbol
                preferences[CURRENCY_NAME] = Currency.getInstance(
                    Storefront.CurrencyCode.valueOf(currency.uppercase(Locale.ROOT)).toString()
                ).displayName
            }
        }
    }

    // Language/locale
    override suspend fun setStoreLanguage(locale: String) {
        // Language
        val lang = getStoreLanguage().firstOrNull()

        // The locale argument is only the last fallback. First comes the default locale's
        // language, then the system's first locale; each is used only if listOfSupportedLanguages
        // contains it uppercased. For example, a default of "en" is stored as "EN" when the list
        // holds "EN".
        if (lang.isNullOrEmpty()) {
            context.userDataStore.edit { preferences ->
                val language = Locale.getDefault().language.uppercase(Locale.ROOT)
                val legacyLanguage =
                    Resources.getSystem().configuration.locales[0].language.uppercase(Locale.ROOT)

                when {
                    language.isNotEmpty() && listOfSupportedLanguages.contains(language) -> preferences[LANGUAGE] =
                        language

                    legacyLanguage.isNotEmpty() && listOfSupportedLanguages.contains(
                        legacyLanguage
                    ) -> {
                        preferences[LANGUAGE] = legacyLanguage
                    }

                    else -> {
                        // This value is not checked against listOfSupportedLanguages; " fr " is
                        // stored as "FR".
                        preferences[LANGUAGE] = locale.uppercase(Locale.ROOT).trim()
                    }
                }
            }
        }
    }

    override fun getStoreLanguage(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[LANGUAGE].orEmpty() }

    override fun getStoreCurrencySymbol(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[CURRENCY_SYMBOL].orEmpty() }

    override suspend fun getStoreCurrencyName(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[CURRENCY_NAME].orEmpty() }

    //Shop domain
    override suspend fun setShopDomain(domain: String) {
        context.userDataStore.edit { preferences ->
            preferences[SHOP_DOMAIN] = domain
        }
    }

    //Updated Country
    override suspend fun updateUserUpdatedCountry(countryCode: String) {
        // Overwrites whatever getStoreCountry stored, without uppercasing, and getStoreCountry
        // then keeps returning this value because it is no longer empty.
        context.userDataStore.edit { preferences ->
            preferences[COUNTRY] = countryCode
        }
    }

    //Updated Language
    override suspend fun updateUserUpdatedLanguage(languageCode: String) {
        // Stored exactly as passed, without the uppercasing or support check that setStoreLanguage
        // applies.
        context.userDataStore.edit { preferences ->
            preferences[LANGUAGE] = languageCode
        }
    }

    //Updated Currency
    override suspend fun updateUserUpdatedCurrency(currencyCode: String) {
        // The same conversion as setStoreCurrency but with no empty check, so both values are
        // replaced together. A code that valueOf or getInstance rejects throws, and the previous
        // pair stays intact because the edit is not applied.
        context.userDataStore.edit { preferences ->
            preferences[CURRENCY_SYMBOL] = Currency.getInstance(
                Storefront.CurrencyCode.valueOf(currencyCode.uppercase(Locale.ROOT)).toString()
            ).symbol
            preferences[CURRENCY_NAME] = Currency.getInstance(
                Storefront.CurrencyCode.valueOf(currencyCode.uppercase(Locale.ROOT)).toString()
            ).displayName
        }
    }

    //Storefront API Token
    override suspend fun setStorefrontAccessToken(storeFrontAccessToken: String) {
        // The storefront token and shop domain are not touched by signOut; only clearData or
        // another call here removes or replaces them.
        context.userDataStore.edit { preferences ->
            preferences[STOREFRONT_ACCESS_TOKEN] = storeFrontAccessToken
        }
    }

    override fun getStorefrontAccessToken(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[STOREFRONT_ACCESS_TOKEN].orEmpty() }

    override fun getShopDomain(): Flow<String> =
        context.userDataStore.data.map { preferences -> preferences[SHOP_DOMAIN].orEmpty() }
}
