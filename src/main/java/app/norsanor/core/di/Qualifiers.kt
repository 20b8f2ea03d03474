package app.norsanor.core.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher

/** The app-wide scope that outlives every screen. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
