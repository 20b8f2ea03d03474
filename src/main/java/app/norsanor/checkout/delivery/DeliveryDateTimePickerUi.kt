/*
 * Renders the checkout's delivery date and time slot choosers. Neither composable stores a choice:
 * both read selectedDate and selectedTimeSlot from the DeliveryModel and report picks upward as
 * LocalDeliveryEvent through callbacks, so the screen changes only once the caller applies the
 * event and passes a new model back. The date picker shows the current date in a tappable box that
 * opens a calendar dialog bounded by the model's calendar. The time picker takes the weekday of
 * that same date and lists that weekday's slots as radio rows built by TimeSlotItem.
 */
package app.norsanor.checkout.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.checkout.components.whiteBackground
import app.norsanor.resources.R
import app.norsanor.zapiet.delivery.DeliveryModel
import app.norsanor.zapiet.delivery.LocalDeliveryEvent
import app.norsanor.zapiet.pickup.Weekday

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.calendar.CalendarDialog
import com.maxkeppeler.sheets.calendar.models.CalendarConfig
import com.maxkeppeler.sheets.calendar.models.CalendarSelection
import com.maxkeppeler.sheets.calendar.models.CalendarStyle

import java.time.format.DateTimeFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeliveryDatePickerUi(
    delivery: DeliveryModel,
    updateDateEvent: (LocalDeliveryEvent) -> Unit,
    modifier: Modifier = Modifier
){
    // State for the date picker
    val calendarState = rememberUseCaseState()

    // With no date chosen, minDate is shown instead. This fallback is never sent as an event, so
    // the model's selectedDate stays null until the user picks a date.
    val selectedDate = delivery.selectedDate ?: delivery.deliveryCalendar.minDate
    // remember keeps one formatter across recompositions; the pattern gives a two-digit day and
    // month and a four-digit year, separated by slashes.
    val dateFormatter = remember { DateTimeFormatter.ofPattern("dd/MM/yyyy") }
    // The dialog is composed every time but only appears after calendarState.show(). The boundary
    // range includes both minDate and maxDate. onSelectDate only forwards DateChanged; the shown
    // date updates only when the model comes back with it.
    CalendarDialog(
        state = calendarState,
        config = CalendarConfig(
            monthSelection = true,
            yearSelection = false,
            style = CalendarStyle.MONTH,
            boundary = delivery.deliveryCalendar.minDate..delivery.deliveryCalendar.maxDate,
            disabledDates = delivery.deliveryCalendar.disabled,
        ),
        selection = CalendarSelection.Date(
            selectedDate = selectedDate,
            onSelectDate = { newDate ->
                updateDateEvent(LocalDeliveryEvent.DateChanged(date = newDate))
            }
        )
    )
    // SpaceBetween puts the label at the left and the date box at the right. The top padding sits
    // outside the white background and the 8dp padding inside it.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .padding(top = 16.dp)
            .whiteBackground()
            .padding(8.dp),

        ) {

        Text(stringResource(R.string.choose_date_with_colon), style = MaterialTheme.typography.bodyLarge)
        Box(contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(Color.LightGray, shape = RoundedCornerShape(8.dp))
                .clickable {
                    // Opens the CalendarDialog declared above, which shares this state.
                    calendarState.show()
                }
                .padding(8.dp)) {
            Text(selectedDate.format(dateFormatter))
        }

    }
}
@Composable
fun DeliveryTimePickerUi(
    delivery: DeliveryModel,
    updateTimeEvent: (LocalDeliveryEvent) -> Unit,
    modifier: Modifier = Modifier
){
    val selectedDate = delivery.selectedDate
    // Weekday constants must share the names of java.time.DayOfWeek, or valueOf throws. With no
    // date chosen yet, the minDate that the date picker shows picks the slots.
    val selectedWeekday = Weekday.valueOf((selectedDate ?: delivery.deliveryCalendar.minDate).dayOfWeek.name)
    // A weekday with no entry in timeSlots gives an empty set.
    val slotsToShow = delivery.deliveryCalendar.timeSlots[selectedWeekday] ?: emptySet()
    // Returning early draws nothing, so the header is hidden too when there are no slots.
    if(slotsToShow.isNullOrEmpty()){
        return
    }
    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier) {

        Text(stringResource(R.string.select_timeslot), modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp, start = 32.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp)

        Column(verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.whiteBackground()
        ) {
            // RadioButtons for available time slots
            slotsToShow.forEach { timeSlot ->
                TimeSlotItem(
                    timeSlot = timeSlot,
                    selected = delivery.selectedTimeSlot.toString() == timeSlot,
                    updateTimeEvent = updateTimeEvent
                )
            }
        }
    }
}

/**
 * One radio row for a slot label; choosing it sends TimeSlotChanged carrying that label, and the
 * checked state comes only from the caller.
 */
@Composable
fun TimeSlotItem(
    timeSlot: String,
    selected: Boolean,
    updateTimeEvent: (LocalDeliveryEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.fillMaxWidth()
    ) {
        // Only the RadioButton handles clicks; tapping the row or its text does nothing.
        RadioButton(
            selected = selected,
            onClick = { updateTimeEvent(LocalDeliveryEvent.TimeSlotChanged(timeSlot = timeSlot)) }
        )
        Text(timeSlot, style = MaterialTheme.typography.titleSmall)
    }
}
