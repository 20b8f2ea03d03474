/*
 * Builds the account repository from the real Room database, the app context and the customer API
 * on the app's Retrofit. It then checks two things: that the saved customer is read back and
 * cleared by sign-out, and that password reset and deletion against a local server give data on
 * success and a message on failure.
 */
package app.norsanor.data.repository

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.domain.model.local.Customer
import app.norsanor.room.PersistenceModule
import app.norsanor.snacksquadltd.di.NetworkModule
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The customer kept on the device, and the client API's password reset and account deletion. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val repository = NorsaNorModule.provideAccountRepository(
        PersistenceModule.provideCustomerDao(PersistenceModule.provideAppDatabase(context)),
        context,
        NorsaNorModule.provideCustomerApi(NorsaNorModule.provideRetrofit(context, NetworkModule.getOkHttpClient()))
    )

    @Test
    fun customerKeptUntilSignOut() = runBlocking {
        val alex = Customer("gid://shopify/Customer/5001", "alex@example.com", "+447700900123", "Alex", "Morgan", "gid://shopify/MailingAddress/6001")
        // The first save uses another first name, so the check below shows that a later save
        // overwrites an earlier one with the same id.
        repository.saveCustomerDetails(alex.copy(firstName = "Al"))
        repository.saveCustomerDetails(alex)
        assertEquals(alex, repository.getCustomer().first())
        repository.signOutCustomer()
        assertNull(repository.getCustomer().first())
    }

    @Test
    fun passwordResetAndAccountDeletion() = runBlocking {
        // Points the client API at a local server on a port the system picks, which is what port 0
        // asks for, before the repository sends anything.
        ApiEnvironment.localServer = StandInServer(0).start().url.toHttpUrl()
        assertTrue(repository.resetCustomerPassword("snacksquadltd", "alex@example.com").data!!.contains("alex@example.com"))
        assertEquals("No account found for nobody@example.com", repository.resetCustomerPassword("snacksquadltd", "nobody@example.com").message)

        // Encoded as UserViewModel encodes the id.
        val id = Base64.encodeToString("gid://shopify/Customer/5001".toByteArray(), Base64.DEFAULT)
        assertEquals("Your account has been deleted.", repository.deleteCustomer("snacksquadltd", id).data)
        // Deleting the same id a second time fails, so the first deletion really removed the
        // customer from the server.
        assertEquals("Customer not found", repository.deleteCustomer("snacksquadltd", id).message)
    }
}
