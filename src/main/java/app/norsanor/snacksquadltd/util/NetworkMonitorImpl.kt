/*
 * Turns ConnectivityManager callbacks into a cold flow of online state. Each collector registers
 * its own callback for networks with internet capability and gets a first value from the active
 * network, then one after each change. The callback is unregistered when collection ends. conflate
 * and distinctUntilChanged keep slow collectors to the latest value and drop repeats.
 */
package app.norsanor.snacksquadltd.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.norsanor.domain.repository.NetworkMonitor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged

/** Online while any network with internet capability is up, as the ConnectivityManager reports it. */
class NetworkMonitorImpl(private val context: Context) : NetworkMonitor {
    override val isOnline: Flow<Boolean> = callbackFlow {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept per collection so losing one of several networks does not report offline: with
        // Wi-Fi and mobile both up, losing Wi-Fi leaves one entry and emits true.
        val networks = mutableSetOf<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networks += network
                trySend(true)
            }

            override fun onLost(network: Network) {
                networks -= network
                trySend(networks.isNotEmpty())
            }
        }
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback
        )
        // False when there is no active network or it reports no capabilities.
        trySend(connectivityManager.activeNetwork?.let(connectivityManager::getNetworkCapabilities)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.conflate().distinctUntilChanged()
}
