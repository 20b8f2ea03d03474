/*
 * Exercises Zapiet's pickup, local delivery and shipping against a StandInServer, each through its
 * events, its validation, and the id and attributes it produces. Zapiet holds the three methods on
 * one ZapietApi. setUp points ApiEnvironment at the server and invokes Zapiet with an API key, a
 * shop domain and a one-item cart request, after which each method's model already holds loaded
 * data. Each model value is read after each event, so the tests go step by step: a location or
 * postcode, then a date, then a time or slot, validating between steps.
 */
package app.norsanor.zapiet

import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.zapiet.delivery.LocalDelivery
import app.norsanor.zapiet.delivery.LocalDeliveryEvent
import app.norsanor.zapiet.network.CartItem
import app.norsanor.zapiet.network.LocalDeliveryRequest
import app.norsanor.zapiet.network.ZapietApi
import app.norsanor.zapiet.pickup.Pickup
import app.norsanor.zapiet.pickup.PickupEvent
import app.norsanor.zapiet.pickup.PickupHours
import app.norsanor.zapiet.pickup.Weekday
import app.norsanor.zapiet.shipping.Shipping
import app.norsanor.zapiet.shipping.ShippingEvent
import java.io.IOException
import java.time.DayOfWeek.SATURDAY
import java.time.DayOfWeek.SUNDAY
import java.time.DayOfWeek.TUESDAY
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer

/** Zapiet's three checkout methods, set up as CheckOutViewModel sets them up, against the stand-in. */
class ZapietTest {
    private val api = ZapietModule.provideZapietApi()
    /**
     * One API instance serves all three methods.
     */
    private val zapiet = Zapiet(Pickup(api), Shipping(api), LocalDelivery(api))

    /**
     * The server URL must be set before Zapiet is invoked, since the models hold server data as
     * soon as that call returns; the default key is the accepted one.
     */
    private fun setUp(apiKey: String = "standin-zapiet-key") = runBlocking {
        ApiEnvironment.localServer = server.url.toHttpUrl()
        zapiet(apiKey, "harbour-and-pine.myshopify.com", LocalDeliveryRequest("", listOf(CartItem("7001", "41101", 2))))
    }

    /**
     * Walks day by day from start and returns the first allowed date; the end of the range does
     * not stop the search.
     */
    private fun ClosedRange<LocalDate>.firstDate(allowed: (LocalDate) -> Boolean) =
        generateSequence(start) { it.plusDays(1) }.first(allowed)

    @Test
    fun pickupLocationDateAndTimeMakeItsIdAndAttributes() = runBlocking {
        setUp()
        val pickup = zapiet.pickup
        assertEquals(listOf(1, 2), pickup.pickupModel.value.locations!!.map { it.id })
        // Validation names the first missing choice: the location before one is chosen, and the
        // time once a date is set.
        assertEquals("Please select pickup location", pickup.validatePickup().errorMessage)

        pickup.handlePickUpEvent(PickupEvent.LocationChanged(1))
        val calendar = pickup.pickupModel.value.selectedLocation!!.pickupDateTime!!
        // Location 1 disables only Sundays and has no Sunday hours; Thursday runs from 9:00 to
        // 19:00.
        assertTrue(calendar.disableDates.isNotEmpty() && calendar.disableDates.all { it.dayOfWeek == SUNDAY })
        assertEquals(PickupHours(LocalTime.of(9, 0), LocalTime.of(19, 0)), calendar.weekdayTimeRanges[Weekday.THURSDAY])
        assertFalse(Weekday.SUNDAY in calendar.weekdayTimeRanges)

        val date = calendar.dateRange.firstDate { it !in calendar.disableDates }
        pickup.handlePickUpEvent(PickupEvent.DateChanged(date))
        assertEquals("Please select pickup time", pickup.validatePickup().errorMessage)
        pickup.handlePickUpEvent(PickupEvent.TimeChanged(LocalTime.of(10, 30)))
        assertTrue(pickup.validatePickup().isValid())
        // The id joins method P, location 1, the ISO date and the time, so changing any choice
        // changes it.
        assertEquals("M=P&L=1&D=${date}T10:30", pickup.zapietPickupId)
        assertEquals(
            mapOf("Pickup-Location-Id" to "1", "Pickup-Date" to "$date", "Pickup-Time" to "10:30", "Checkout-Method" to "pickup"),
            pickup.pickupAttributes
        )
    }

    @Test
    fun postcodeCheckedForDeliveryThenDateAndSlotRequired() = runBlocking {
        setUp()
        val delivery = zapiet.localDelivery
        delivery.localDeliveryEvent(LocalDeliveryEvent.PostCodeChanged("ZZ9 9ZZ"))
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        // An unknown postcode shows a message and is not eligible, and validation still asks for
        // an eligibility check.
        assertTrue(delivery.deliveryModel.value.run { showMessage && !isEligible })
        assertEquals("Please check if you're eligible", delivery.validateDelivery().errorMessage)

        // A lower-case postcode is still matched to location 11.
        delivery.localDeliveryEvent(LocalDeliveryEvent.PostCodeChanged("bs8 1tn"))
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        val model = delivery.deliveryModel.value
        assertTrue(model.isEligible && model.location!!.id == 11)
        val calendar = model.deliveryCalendar
        // Delivery hours span 09:00 to 18:00, Tuesday has two slots, Sundays are disabled, and the
        // earliest date is never a Sunday.
        assertEquals(LocalTime.of(9, 0) to LocalTime.of(18, 0), calendar.minTime to calendar.maxTime)
        assertEquals(setOf("09:00 - 12:00", "14:00 - 18:00"), calendar.timeSlots[Weekday.TUESDAY])
        assertTrue(calendar.disabled.all { it.dayOfWeek == SUNDAY } && calendar.minDate.dayOfWeek != SUNDAY)

        val tuesday = (calendar.minDate..calendar.maxDate).firstDate { it.dayOfWeek == TUESDAY }
        delivery.localDeliveryEvent(LocalDeliveryEvent.DateChanged(tuesday))
        assertEquals("Please select time slot", delivery.validateDelivery().errorMessage)
        delivery.localDeliveryEvent(LocalDeliveryEvent.TimeSlotChanged("14:00 - 18:00"))
        assertTrue(delivery.validateDelivery().isValid())
        // The delivery id uses method D, location 11, the date and the slot text as chosen, spaces
        // included.
        assertEquals("M=D&L=11&D=${tuesday}T14:00 - 18:00", delivery.localDeliveryId)
        assertEquals("11", delivery.localDeliveryAttributes["Delivery-Location-Id"])
    }

    @Test
    fun failedPostcodeCheckDropsTheEarlierEligibility() = runBlocking {
        setUp()
        val delivery = zapiet.localDelivery
        delivery.localDeliveryEvent(LocalDeliveryEvent.PostCodeChanged("BS8 1TN"))
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        // The stand-in answers a request that carries fail-500 with a server error.
        delivery.localDeliveryEvent(LocalDeliveryEvent.PostCodeChanged("fail-500"))
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        // A failed check after a good one must clear the eligibility, not keep the earlier result.
        assertEquals("Please check if you're eligible", delivery.validateDelivery().errorMessage)
    }

    @Test
    fun failedCalendarRequestDropsTheEarlierCalendar() = runBlocking {
        setUp()
        var calendarDown = false
        // Delegates every call to the real API except the calendar, which throws once calendarDown
        // is set.
        val delivery = LocalDelivery(object : ZapietApi by api {
            override suspend fun getDeliveryCalendar(locationId: String, apiKey: String, shopDomain: String) =
                if (calendarDown) throw IOException("offline") else api.getDeliveryCalendar(locationId, apiKey, shopDomain)
        })
        // Invoked directly, with no cart request.
        delivery("standin-zapiet-key", "harbour-and-pine.myshopify.com")
        delivery.localDeliveryEvent(LocalDeliveryEvent.PostCodeChanged("BS8 1TN"))
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        // The second check still passes eligibility but gets no calendar, so the slots loaded by
        // the first check must be cleared.
        calendarDown = true
        delivery.localDeliveryEvent(LocalDeliveryEvent.CheckEligibility)
        assertTrue(delivery.deliveryModel.value.deliveryCalendar.timeSlots.isEmpty())
    }

    @Test
    fun shippingRangeStartsOnFirstEnabledDateAndNeedsADate() = runBlocking {
        setUp()
        val shipping = zapiet.shipping
        val model = shipping.shippingModel.value
        // The expected range starts two days from today and ends 60 days later, with weekends
        // disabled.
        val minDate = LocalDate.now().plusDays(2)
        // Every Saturday and Sunday among the 61 days from minDate through minDate plus 60.
        val weekends = (0L..60L).map { minDate.plusDays(it) }.filter { it.dayOfWeek == SATURDAY || it.dayOfWeek == SUNDAY }
        assertEquals(weekends, model.disabledDates.sorted())
        val range = model.deliveryDates!!
        // The range starts on the first weekday from minDate, so a Saturday minDate starts it on
        // the Monday, while its end stays at minDate plus 60.
        assertEquals((minDate..range.endInclusive).firstDate { it !in weekends } to minDate.plusDays(60), range.start to range.endInclusive)

        assertEquals("Please select shipping date", shipping.validateShipping().errorMessage)
        shipping.shippingEvent(ShippingEvent.DateChanged(range.start))
        assertTrue(shipping.validateShipping().isValid())
        // The shipping id carries method S and the date only.
        assertEquals("M=S&D=${range.start}", shipping.zapietShippingId)
    }

    @Test
    fun wrongApiKeyLeavesPickupAndShippingOff() {
        setUp("wrong-key")
        // A rejected key turns off both pickup and shipping.
        assertFalse(zapiet.pickup.isPickupEnabled() || zapiet.shipping.isShippingEnabled())
    }

    companion object {
        /**
         * One server is started lazily on a free port and shared by every test in the class.
         */
        private val server by lazy { StandInServer(0).start() }
    }
}
