/*
 * Runs PaymentsRepository against Backend, built from a PaymentsStorage and a PaymentsService
 * created for one facility id. Backend is restarted before each test. Assertions read both the
 * repository's results and Backend's recorded requests and state, so GET counts show whether a
 * read came from storage or from the network. The first test walks products, permissions,
 * checkout, subscriptions, claims and a missing product in order, and later steps rely on server
 * changes made by earlier ones, such as granted permissions and added subscriptions. The other
 * tests cover null-data lists, error answers and how long storage keeps values.
 */
package com.solnotor.mywellness.payments

import android.content.Context
import com.google.gson.JsonParser
import com.solnotor.mywellness.common.core.data.model.Resource.Status
import com.solnotor.mywellness.payments.local.PaymentsStorage
import com.solnotor.mywellness.payments.remote.PaymentsService
import com.solnotor.mywellness.result
import com.solnotor.mywellness.sdk.android.apis.client.pay.model.ExecutionMode
import com.solnotor.mywellness.service.api.ClientFactory
import com.solnotor.stub.Backend
import com.solnotor.stub.addPaySubscription
import com.solnotor.stub.grantPayPermission
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentsRepositoryTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a repository for one facility id. Passing the same storage to two repositories lets a
     * test inspect what was cached. The default "fac-1" is a facility where Pay may be shown,
     * while a "fac-2" repository answers false.
     */
    private fun repo(storage: PaymentsStorage = PaymentsStorage(), facility: String = "fac-1") =
        PaymentsRepository(storage, PaymentsService(facility, ctx, ClientFactory.ClientConfig("1.0", 1, false)))

    /**
     * Counts the GET requests Backend has recorded for one exact path. Requests accumulate over
     * the whole test, so the count is cumulative: two cached reads of p-spin followed by one
     * uncached read give 2.
     */
    private fun fetches(path: String) = Backend.requests.count { it.method == "GET" && it.path == path }

    @Before fun start() { Backend.start() }

    @Test fun paymentsJobRunsAgainstTheBackend() {
        val repo = repo()
        // Index 0 with size 3 yields three ids and index 1 yields only the fourth, so the list is
        // split into pages of three.
        assertEquals(listOf("p-yoga", "p-spin", "p-vod-yoga"), repo.getProducts(0, 3, 0).result().data!!.map { it.id })
        assertEquals(listOf("p-vod-all"), repo.getProducts(1, 3, 0).result().data!!.map { it.id })
        // Filtering by Live mode and the "yoga" key keeps only the live yoga product and leaves
        // out the on-demand one.
        assertEquals(listOf("p-yoga"), repo.getProductsByMode(ExecutionMode.Live, "yoga").result().data!!.map { it.id })

        assertEquals("Live yoga, 10 classes", repo.getProduct("p-yoga", true).result().data!!.name)
        assertEquals(49.0, repo.getProduct("p-yoga", true).result().data!!.price)
        // Two getProduct calls with the cache enabled make one network fetch, because the second
        // is served from storage.
        assertEquals(1, fetches("/pay/products/p-yoga"))

        assertEquals(true, repo.canShowPay().result().data)
        // The permission reads false until Backend grants Live/yoga and true right after, so this
        // answer is not held in storage between calls.
        assertEquals(false, repo.hasPermissionForExecution(ExecutionMode.Live, "yoga").result().data)
        Backend.grantPayPermission("Live", "yoga")
        assertEquals(true, repo.hasPermissionForExecution(ExecutionMode.Live, "yoga").result().data)

        // Checkout takes the product id, the customer's name, email and phone, the street, city
        // and country, and the two return URLs; the asserts below check how these are grouped in
        // the JSON body.
        val checkout = repo.checkout("p-spin", "Ann", "ann@example.org", "555 0101", "Main St 1", "Rome", "IT", "app://paid", "app://cancelled").result().data!!
        assertEquals("Pending", checkout.status)
        // Backend builds the payment URL from the checkout id, so it is compared against
        // Backend.url rather than a fixed string.
        assertEquals(Backend.url("pay/checkout/${checkout.id}"), checkout.paymentUrl)
        // The facility id given to PaymentsService travels as the x-mwapps-facilityid header of
        // the checkout request.
        assertEquals("fac-1", Backend.requests.last().getHeader("x-mwapps-facilityid"))
        val sent = JsonParser.parseString(Backend.requests.last().body.readUtf8()).asJsonObject
        // The flat arguments arrive nested: name, email and phone under customer, and street, city
        // and country under billingAddress, each in that key order.
        assertEquals("""{"name":"Ann","email":"ann@example.org","phone":"555 0101"}""", sent["customer"].toString())
        assertEquals("""{"street":"Main St 1","city":"Rome","country":"IT"}""", sent["billingAddress"].toString())

        // With no subscriptions the list is empty, not null.
        assertEquals(emptyList<Any>(), repo.getUserSubscriptions(true).result().data)
        Backend.addPaySubscription("s-1", "p-spin")
        Backend.addPaySubscription("s-2", "p-vod-all")
        assertEquals(listOf("s-1", "s-2"), repo.getUserSubscriptions(true).result().data!!.map { it.id })
        assertEquals("Active", repo.getUserSubscription("s-1", true).result().data!!.status)
        // deleteSubscription returns the cancelled subscription, which then drops out of the
        // user's list and leaves only s-2.
        assertEquals("Cancelled", repo.deleteSubscription("s-1").result().data!!.status)
        assertEquals(listOf("s-2"), repo.getUserSubscriptions(true).result().data!!.map { it.id })

        // A claim with text is accepted, and Backend keeps it in its pay feedback array with the
        // facility, topic and message as sent and the type "Club".
        assertEquals(true, repo.sendClaims("fac-1", "Showers", "The water is cold").result().data)
        val claim = Backend.state["pay"]!!.asJsonObject.getAsJsonArray("feedback").single().asJsonObject
        assertEquals(listOf("fac-1", "Showers", "The water is cold", "Club"), listOf("facilityId", "topic", "message", "type").map { claim[it].asString })

        // A missing product comes back as an ERROR resource carrying the server's message, not as
        // an exception.
        val missing = repo.getProduct("p-none", true).result()
        assertEquals(Status.ERROR, missing.status)
        assertEquals("Product not found", missing.message)
    }

    @Test fun nullDataListsAreEmptyAndErrorAnswersAreErrors() {
        val repo = repo()
        // Lists answered with data null
        assertEquals(emptyList<Any>(), repo.getProducts(9, 10, 0).result().data)
        assertEquals(emptyList<Any>(), repo.getProductsByMode(ExecutionMode.OnDemand, "cycling").result().data)
        assertEquals(emptyList<Any>(), repo.getUserSubscriptions(null).result().data)

        // Error answers: errors where the call has one, false where it reads as a yes/no
        for ((answer, message) in listOf(
            repo.deleteSubscription("s-none").result() to "Subscription not found",
            repo.getUserSubscription("s-none", true).result() to "Subscription not found",
            repo.checkout("p-none", "Ann", "a@b.c", "1", "St", "Rome", "IT", "r", "c").result() to "Product not found"
        )) {
            assertEquals(Status.ERROR, answer.status)
            assertEquals(message, answer.message)
        }
        // Pay is not available for fac-2, and this is answered as false data rather than as an
        // error.
        assertEquals(false, repo(facility = "fac-2").canShowPay().result().data)
        // A message of a single space counts as blank and is refused.
        assertEquals(false, repo.sendClaims("fac-1", "Showers", " ").result().data)

        // A checkout answered without data (the product is already subscribed) is an error, not a crash
        Backend.addPaySubscription("s-1", "p-spin")
        val again = repo.checkout("p-spin", "Ann", "a@b.c", "1", "St", "Rome", "IT", "r", "c").result()
        assertEquals(Status.ERROR, again.status)
        assertEquals("Already subscribed", again.message)
    }

    @Test fun productsAndSubscriptionsComeFromStorageUntilOld() {
        val storage = PaymentsStorage()
        val repo = repo(storage)
        repo.getProduct("p-spin", true).result()
        repo.getProduct("p-spin", true).result()
        // The second cached read is served from storage, so only one fetch is recorded.
        assertEquals(1, fetches("/pay/products/p-spin"))
        // Without the cache the server is asked again
        assertEquals("p-spin", repo.getProduct("p-spin", false).result().data!!.id)
        assertEquals(2, fetches("/pay/products/p-spin"))

        // Storage with no lifetime: every read is fetched
        val fresh = repo(PaymentsStorage(maxAgeMillis = 0))
        fresh.getProduct("p-spin", true).result()
        fresh.getProduct("p-spin", true).result()
        // The count of 4 is the two earlier fetches plus one for each of the two reads through the
        // zero-lifetime storage.
        assertEquals(4, fetches("/pay/products/p-spin"))

        // Deleting stores the cancelled subscription: the next read is served from storage
        Backend.addPaySubscription("s-1", "p-spin")
        assertEquals("Active", repo.getUserSubscription("s-1", true).result().data!!.status)
        repo.deleteSubscription("s-1").result()
        assertEquals("Cancelled", storage.getSubscription("s-1")!!.status)
        assertEquals("Cancelled", repo.getUserSubscription("s-1", true).result().data!!.status)
        // The only fetch of this path is the read made before deleting.
        assertEquals(1, fetches("/pay/subscriptions/s-1"))
    }
}
