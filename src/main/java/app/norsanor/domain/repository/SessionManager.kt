/*
 * Declares suspend calls to start a session, check it and set its expiry, and to read, set and
 * delete a correlation id.
 */
package app.norsanor.domain.repository

interface SessionManager {
    suspend fun getSessionId(): String

    suspend fun isSessionActive(): Boolean

    suspend fun startSession()

    suspend fun setExpiryTime()

    suspend fun getCorrelationId(): String

    suspend fun setCorrelationId(id: String)

    suspend fun deleteCorrelationId()
}
