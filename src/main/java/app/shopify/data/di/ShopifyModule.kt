package app.shopify.data.di

import android.content.Context

import app.shopify.data.GraphClientManager
import app.shopify.data.repository.BlogsRepositoryImpl
import app.shopify.data.repository.CartRepositoryImpl
import app.shopify.data.repository.CheckoutRepositoryImpl
import app.shopify.data.repository.CollectionRepositoryImpl
import app.shopify.data.repository.CustomerRepositoryImpl
import app.shopify.data.repository.PageRepositoryImpl
import app.shopify.data.repository.ProductRepositoryImpl
import app.shopify.data.repository.ShopifyRepositoryImpl
import app.norsanor.core.di.ApplicationScope
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.repository.BlogsRepository
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.repository.CollectionRepository
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.PageRepository
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.repository.ShopifyRepository
import app.norsanor.room.dao.CustomerDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object ShopifyModule {

    /**
     * The customer repository.
     *
     * @param dataStoreManager The data store manager.
     * @param graphClientManager The graph client manager.
     * @return The customer repository.
     */
    @Provides
    @Singleton
    fun provideCustomerRepository(
        dataStoreManager: DataStoreManager,
        graphClientManager: GraphClientManager
    ): CustomerRepository {
        // The graph client goes first here, reversing the order in which the parameters are
        // declared.
        return CustomerRepositoryImpl(graphClientManager, dataStoreManager)
    }

    /**
     * Return the CheckoutRepository implementation
     *
     * @param graphClientManager Graph client manager
     * @param dataStoreManager Data store manager
     * @return CheckoutRepository implementation
     * */
    @Provides
    @Singleton
    fun provideCheckoutRepo(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager
    ): CheckoutRepository {
        return CheckoutRepositoryImpl(graphClientManager, dataStoreManager)
    }

    @Provides
    @Singleton
    fun provideProductsRepository(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager
    ): ProductRepository {
        return ProductRepositoryImpl(graphClientManager, dataStoreManager)
    }

    @Provides
    @Singleton
    fun providePageRepository(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager
    ): PageRepository {
        return PageRepositoryImpl(graphClientManager, dataStoreManager)
    }

    /**
     * The collection repository.
     *
     * @param dataStoreManager The data store manager.
     * @param graphClientManager The graph client manager.
     * @return The collection repository.
     */
    @Provides
    @Singleton
    fun provideCollectionRepository(
        dataStoreManager: DataStoreManager,
        graphClientManager: GraphClientManager
    ): CollectionRepository {
        // Unlike the other repositories, CollectionRepositoryImpl takes the data store manager
        // first.
        return CollectionRepositoryImpl(dataStoreManager, graphClientManager)
    }

    /**
     * The Shopify repository.
     *
     * @param graphClientManager The graph client manager.
     * @param dataStoreManager The data store manager.
     * @return The Shopify repository.
     */
    @Provides
    @Singleton
    fun provideShopifyRepository(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager
    ): ShopifyRepository {
        return ShopifyRepositoryImpl(graphClientManager, dataStoreManager)
    }

    /**
     * Blogs repository.
     */
    @Provides
    @Singleton
    fun provideBlogsRepository(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager
    ): BlogsRepository {
        return BlogsRepositoryImpl(graphClientManager, dataStoreManager)
    }

    /**
     * The cart repository.
     *
     * @param graphClientManager The graph client manager.
     * @param dataStoreManager The data store manager.
     * @param customerDao The customer DAO.
     * @return The cart repository.
     */
    @Provides
    @Singleton
    fun provideCartRepository(
        graphClientManager: GraphClientManager,
        dataStoreManager: DataStoreManager,
        customerDao: CustomerDao
    ): CartRepository {
        // The cart is the only repository here that is also handed the Room CustomerDao.
        return CartRepositoryImpl(graphClientManager, dataStoreManager, customerDao)
    }

    /**
     * The manager gets the application-wide coroutine scope, so work it launches is tied to the
     * app's lifetime rather than to any screen. Being a singleton, this is the one instance every
     * repository in this module receives.
     */
    @Provides
    @Singleton
    fun provideGraphClientManager(
        @ApplicationScope applicationScope: CoroutineScope,
        @ApplicationContext context: Context,
        dataStoreManager: DataStoreManager,
        norsaNorCoreManager: NorsaNorCoreManager
    ): GraphClientManager {
        // Arguments are positional and follow the constructor order (context, data store, scope,
        // core manager), not the parameter order above.
        return GraphClientManager(
            context,
            dataStoreManager,
            applicationScope,
            norsaNorCoreManager
        )
    }
}
