/*
 * Renders the pickup date and time section of checkout: a gray heading over a white card that
 * holds a date row and, once a date is chosen, a time row. Each row shows the current value, or a
 * "select" label, and opens a sheets dialog when tapped. Picks are wrapped in
 * PickupEvent.DateChanged or TimeChanged and passed to handleEvent, so the rows never change the
 * model themselves. The time row reads the weekday from selectedDate, so a date must be chosen
 * before it is shown.
 */
package app.norsanor.checkout.pickup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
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
import app.norsanor.zapiet.pickup.PickupEvent
import app.norsanor.zapiet.pickup.PickupModel
import app.norsanor.zapiet.pickup.Weekday

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.calendar.CalendarDialog
import com.maxkeppeler.sheets.calendar.models.CalendarConfig
import com.maxkeppeler.sheets.calendar.models.CalendarSelection
import com.maxkeppeler.sheets.calendar.models.CalendarStyle
import com.maxkeppeler.sheets.clock.ClockDialog
import com.maxkeppeler.sheets.clock.models.ClockConfig
import com.maxkeppeler.sheets.clock.models.ClockSelection

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
fun PickupDateTimeUi(pickup: PickupModel, handleEvent: (PickupEvent) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(
            text = stringResource(R.string.date_and_time),
            fontSize = 14.sp,
            color = Color.Gray,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, bottom = 8.dp)
        )

        Column(
            modifier = Modifier.whiteBackground()
        ) {
            // The date row appears only when the selected location explicitly enables it; a null
            // location or null flag hides it.
            if (pickup.selectedLocation?.datePickerEnabled == true) {
                PickupDatePickerUi({ date: LocalDate -> handleEvent(PickupEvent.DateChanged(date)) }, pickup)
            }

            // The selectedDate check is a precondition for PickupTimePickerUi, which force-unwraps
            // the date's weekday. The divider is drawn only together with the time row.
            if (pickup.selectedDate != null && pickup.selectedLocation?.timePickerEnabled == true) {
                Divider(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    thickness = 0.5.dp
                )
                PickupTimePickerUi({ time: LocalTime -> handleEvent(PickupEvent.TimeChanged(time)) }, pickup)
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickupDatePickerUi(
    updateDate: (LocalDate) -> Unit,
    model: PickupModel?,
    modifier: Modifier = Modifier
) {
    // This state controls the dialog's visibility. The dialog stays hidden until the Box click
    // below calls show().
    val state = rememberUseCaseState()
    val locationPickupHours = model?.selectedLocation?.pickupDateTime
    val formatter = remember { DateTimeFormatter.ofPattern("dd/MM/yyyy") }
    // Without location pickup data, the allowed range runs from today through the same day next
    // month, both ends inclusive.
    val dateRange = locationPickupHours?.dateRange ?: (LocalDate.now()..LocalDate.now().plusMonths(1))

    CalendarDialog(
        state = state,
        selection = CalendarSelection.Date(selectedDate = model?.selectedDate) { newDate ->
            updateDate(newDate)
        },
        config = CalendarConfig(
            style = CalendarStyle.MONTH,
            monthSelection = true,
            yearSelection = false,
            boundary = dateRange,
            disabledDates = locationPickupHours?.disableDates
        )
    )

    Row(modifier = modifier
        .padding(16.dp)
        .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.choose_date_with_colon), style = MaterialTheme.typography.bodyLarge)

        Box(modifier = Modifier
            .background(Color.LightGray, RoundedCornerShape(8.dp))
            .clickable { state.show() }
            .padding(8.dp), contentAlignment = Alignment.TopStart) {
            // Shows a two-digit day and month and a four-digit year, separated by slashes.
            Text(text = model?.selectedDate?.format(formatter) ?: stringResource(R.string.select))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickupTimePickerUi(
    updateTime: (LocalTime) -> Unit,
    model: PickupModel?,
    modifier: Modifier = Modifier
) {
    val state = rememberUseCaseState()
    val formatter = remember { DateTimeFormatter.ofPattern("HH:mm") }
    // Maps the java.time day name, such as "MONDAY", onto the app's Weekday enum by constant name.
    // After the !! the compiler treats model as non-null, which is why later accesses use no safe
    // call.
    val weekday = Weekday.valueOf(model?.selectedDate?.dayOfWeek?.name!!)
    // This is null if the location, its pickup data or the entry for this weekday is missing.
    // Without minHours, timeRange is null. For example, minHours 09:00 with no maxHours gives
    // 09:00 up to LocalTime.MAX.
    val pickupDateHours = model.selectedLocation?.pickupDateTime?.weekdayTimeRanges?.get(weekday)
    // Without a closing hour the selectable range ends at the end of the day
    val timeRange =
        pickupDateHours?.minHours?.let { minHours -> minHours..(pickupDateHours.maxHours ?: LocalTime.MAX) }

    ClockDialog(
        state = state,
        selection = ClockSelection.HoursMinutes{ hours, minutes ->
            updateTime(LocalTime.of(hours, minutes, 0))
        },
        config = ClockConfig(model.selectedTime, timeRange)
    )

    Row(modifier = modifier
        .padding(16.dp)
        .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(R.string.choose_time_with_colon), style = MaterialTheme.typography.bodyLarge)

        Box(modifier = Modifier
            .background(Color.LightGray, RoundedCornerShape(8.dp))
            .clickable { state.show() }
            .padding(8.dp), contentAlignment = Alignment.TopStart) {
            // Uses the 24-hour clock, so a quarter past two in the afternoon shows as 14:15.
            Text(text = model.selectedTime?.format(formatter) ?: stringResource(R.string.select))
        }
    }
}
