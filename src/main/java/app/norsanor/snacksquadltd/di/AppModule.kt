/*
 * Registers app-wide singletons in Hilt's SingletonComponent, so each object is created once and
 * shared by every injection site. All four form validators receive the same ResourceProvider,
 * which is itself built here. FiltersUseCase is built with no dependencies.
 */
package app.norsanor.snacksquadltd.di

import android.content.Context

import app.norsanor.core.ResourceProvider
import app.norsanor.core.ResourceProviderImpl
import app.norsanor.domain.interactor.customer.ValidateEmail
import app.norsanor.snacksquadltd.domain.FiltersUseCase
import app.norsanor.snacksquadltd.domain.ValidateConfirmPassword
import app.norsanor.snacksquadltd.domain.ValidatePassword
import app.norsanor.snacksquadltd.domain.ValidatePhone

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideValidateEmail(resourceProvider: ResourceProvider): ValidateEmail {
        return ValidateEmail(resourceProvider)
    }

    @Provides
    @Singleton
    fun provideValidatePhone(resourceProvider: ResourceProvider): ValidatePhone {
        return ValidatePhone(resourceProvider)
    }

    @Provides
    @Singleton
    fun provideValidatePassword(resourceProvider: ResourceProvider): ValidatePassword {
        return ValidatePassword(resourceProvider)
    }

    @Provides
    @Singleton
    fun provideConfirmPassword(resourceProvider: ResourceProvider): ValidateConfirmPassword {
        return ValidateConfirmPassword(resourceProvider)
    }

    /**
     * Takes the application context rather than an activity's, because the resulting singleton
     * outlives any single screen.
     */
    @Provides
    @Singleton
    fun provideResourceProvider(
        @ApplicationContext context: Context,
    ): ResourceProvider {
        return ResourceProviderImpl(context)
    }

    /**
     * Because this is a singleton, the filter selection held inside FiltersUseCase is shared by
     * every class that injects it, so a change made in one place is seen everywhere.
     */
    @Provides
    @Singleton
    fun provideFiltersUseCase(): FiltersUseCase {
        return FiltersUseCase()
    }
}
