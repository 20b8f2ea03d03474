package app.norsanor.storelabcore.util

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * The setup that integration clients share: non-2xx answers are thrown (the callers' catch blocks
 * turn them into failures) and JSON bodies are decoded, skipping fields the DTOs don't declare.
 */
fun commonConfig(config: HttpClientConfig<*>) {
    config.expectSuccess = true
    config.install(ContentNegotiation) {
        json(Json { ignoreUnknownKeys = true })
    }
}
