/*
 * Loads shop-wide data through GraphClientManager. getStoreInfo fetches the shop's name, ship-to
 * countries and policies, and getLocalisation fetches the available countries with their
 * currencies and languages. Each method builds one query and maps the returned root with a single
 * mapper.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.mapper.toLocalisation
import app.shopify.data.mapper.toShop
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Shop
import app.norsanor.domain.model.shopify.localization.Localisation
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ShopifyRepository
import com.shopify.buy3.Storefront
import javax.inject.Inject

class ShopifyRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager
) : ShopifyRepository {

    /**
     * One policy selection is built per request and reused for all three policies.
     */
    override suspend fun getStoreInfo(): Resource<Shop> =
        graphClientManager.query(dataStoreManager, Storefront.QueryRootQueryDefinition { root ->
            root.shop { shop ->
                val policy = Storefront.ShopPolicyQueryDefinition { it.title().url() }
                // These selections match what toShop and toPolicy read. A policy the shop lacks
                // comes back null and stays null.
                shop.name().shipsToCountries().privacyPolicy(policy).refundPolicy(policy).termsOfService(policy)
            }
        }) { it.shop.toShop() }

    /**
     * Each available country is fetched with its currency (ISO code, name, symbol) and its
     * languages (ISO code, name, endonym).
     */
    override suspend fun getLocalisation(): Resource<Localisation> =
        graphClientManager.query(dataStoreManager, Storefront.QueryRootQueryDefinition { root ->
            root.localization { localization ->
                localization.availableCountries { country ->
                    country.isoCode().name()
                        .currency { it.isoCode().name().symbol() }
                        .availableLanguages { it.isoCode().name().endonymName() }
                }
            }
        }) { it.localization.toLocalisation() }
}
