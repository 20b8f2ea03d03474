/*
 * The first run: reads the store's client id from a scanned QR code and stores it, which opens
 * that store (the core manager loads the client whenever the stored id changes).
 */
package app.norsanor.snacksquadltd.presentation.welcome

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.resources.R

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WelcomeViewModel @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    /** Why the last scanned code opened no store; null before a scan and after a good one. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /**
     * A store's QR code is a link that carries its client id as the `client_id` query parameter,
     * for example `https://example.com/app?client_id=abc123`.
     */
    fun onQrCodeScanned(text: String) {
        viewModelScope.launch(defaultDispatcher) {
            val uri = Uri.parse(text.trim())
            if (uri.scheme.isNullOrEmpty() || !uri.isHierarchical) {
                _message.value = resourceProvider.getString(R.string.invalid_qr)
                return@launch
            }
            val clientId = uri.getQueryParameter("client_id")
            if (clientId.isNullOrBlank()) {
                _message.value = resourceProvider.getString(R.string.no_client_id_in_qr)
                return@launch
            }
            _message.value = null
            dataStoreManager.setClientId(clientId)
        }
    }
}
