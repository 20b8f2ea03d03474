/*
 * Keeps a session ID and a correlation ID in a Preferences DataStore named session_pref. A session
 * counts as live while its stored timestamp is under an hour old. getSessionId calls startSession
 * first, so a stale or missing ID is replaced before it is read, and setExpiryTime pushes the hour
 * forward. The correlation ID is created on first read and then persists until deleteCorrelationId
 * removes it.
 */
package app.norsanor.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import app.norsanor.domain.repository.SessionManager

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class SessionManagerImpl @Inject constructor(private val context: Context) : SessionManager {

    override suspend fun startSession() {
        // The existing ID is kept while the stored timestamp is under an hour old; otherwise a new
        // ID replaces it, stamped with the current time.
        if (isSessionActive()) return
        val sessionId = generateRandomUUID()
        context.userDataStore.edit {
            it[SESSION_ID] = sessionId
            // Despite the key name, this holds the time of the last stamp, not an expiry moment;
            // the hour is added only when isSessionActive compares.
            it[SESSION_EXPIRY_TIME] = System.currentTimeMillis()
        }
    }

    override suspend fun setExpiryTime() {
        // Every call renews the timestamp, so the hour in isSessionActive counts from the latest.
        val currentTimestamp = System.currentTimeMillis()
        context.userDataStore.edit { it[SESSION_EXPIRY_TIME] = currentTimestamp }
    }

    override suspend fun isSessionActive(): Boolean {
        // A missing key reads as 0L, which means no session. Example: stamped at 10:00:00, at
        // 10:59:00 the difference is 3,540,000 ms and the session is active; at 11:00:00 it is
        // exactly 3,600,000 ms and not active.
        val lastTimestamp = context.userDataStore.data.map { it[SESSION_EXPIRY_TIME] }.firstOrNull() ?: 0L
        if (lastTimestamp == 0L) return false
        val currentTimestamp = System.currentTimeMillis()
        val timeDifference = currentTimestamp - lastTimestamp
        // A session stays active for one hour
        return timeDifference < 3_600_000L
    }

    override suspend fun getSessionId(): String {
        startSession()
        // If the read still yields null, the fallback UUID is returned without being stored, so
        // repeated calls would each get a different ID.
        return context.userDataStore.data.map { it[SESSION_ID] }.firstOrNull() ?: generateRandomUUID()
    }

    override suspend fun setCorrelationId(id: String) {
        context.userDataStore.edit { it[CORRELATION_ID] = id }
    }

    override suspend fun getCorrelationId(): String {
        // A null result means no ID is stored yet; the new UUID is saved, so later calls return
        // the same value.
        var correlationId = context.userDataStore.data.map { it[CORRELATION_ID] }.firstOrNull()
        if (correlationId == null) {
            correlationId = generateRandomUUID()
            setCorrelationId(correlationId)
        }
        return correlationId
    }

    override suspend fun deleteCorrelationId() {
        context.userDataStore.edit { it.remove(CORRELATION_ID) }
    }

    private fun generateRandomUUID(): String = UUID.randomUUID().toString()

    companion object {
        private const val DATASTORE_NAME: String = "session_pref"

        internal val SESSION_ID: Preferences.Key<String> = stringPreferencesKey("session_id")
        internal val SESSION_EXPIRY_TIME: Preferences.Key<Long> = longPreferencesKey("session_expiry_time")
        internal val CORRELATION_ID: Preferences.Key<String> = stringPreferencesKey("correlation_id")

        // The delegate lives in the companion so every SessionManagerImpl instance shares one
        // DataStore for this file name.
        private val Context.userDataStore: DataStore<Preferences> by preferencesDataStore(
            name = DATASTORE_NAME
        )
    }
}
