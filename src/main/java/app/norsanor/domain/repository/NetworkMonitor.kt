package app.norsanor.domain.repository

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {
    /** Emits the current state first, then every change. */
    val isOnline: Flow<Boolean>
}
