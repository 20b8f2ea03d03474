/*
 * Shows a shipping date picker: a gray caption, then a white row whose tappable gray chip shows
 * the chosen date and opens a month-style calendar dialog. The dialog's boundary and disabled days
 * come from the ShippingModel. A picked date is written to local state first and then sent out as
 * ShippingEvent.DateChanged, so the chip shows the pick before the model reports it back. With a
 * null model, the chip shows its placeholder text, the calendar uses the library's default
 * boundary, and null is passed for disabled dates.
 */
package app.norsanor.checkout.shipping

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.norsanor.checkout.components.whiteBackground
import app.norsanor.resources.R
import app.norsanor.zapiet.shipping.ShippingEvent
import app.norsanor.zapiet.shipping.ShippingModel
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.calendar.CalendarDialog
import com.maxkeppeler.sheets.calendar.models.CalendarConfig
import com.maxkeppeler.sheets.calendar.models.CalendarSelection
import com.maxkeppeler.sheets.calendar.models.CalendarStyle
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShippingDatesUi(model: ShippingModel?, handleEvent: (ShippingEvent) -> Unit, modifier: Modifier = Modifier) {
    // The dialog stays hidden until the chip below calls state.show(), so the dialog and the chip
    // must share this one state object.
    val state = rememberUseCaseState()
    // Keyed on the model's date, so a later model date change reaches this label too.
    val selectedDateState = remember(model?.selectedShippingDate) { mutableStateOf(model?.selectedShippingDate) }
    // Day and month are zero-padded to two digits and the year is printed with four, all separated
    // by slashes.
    val formatter = remember { DateTimeFormatter.ofPattern("dd/MM/yyyy") }
    // Follows the model's dates; while they are null, the boundary is the library default.
    val deliveryDates = remember(model?.deliveryDates) { model?.deliveryDates }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The onSelectDate lambda is remembered against handleEvent, so it is rebuilt only when a
        // different handler is passed in.
        CalendarDialog(
            state = state,
            selection = CalendarSelection.Date(
                selectedDate = selectedDateState.value,
                onSelectDate = remember(handleEvent) {
                    { date: LocalDate ->
                        selectedDateState.value = date
                        // Local state is set before the event goes out, so the label changes even
                        // if the handler does nothing; a new model date later replaces it through
                        // the keyed remember above.
                        handleEvent.invoke(ShippingEvent.DateChanged(date))
                    }
                }
            ),
            config = CalendarConfig(
                monthSelection = true,
                yearSelection = false,
                style = CalendarStyle.MONTH,
                // Falls back to the library's default boundary when no delivery dates are known
                boundary = deliveryDates ?: CalendarConfig().boundary,
                disabledDates = model?.disabledDates
            )
        )

        Text(
            text = stringResource(id = R.string.choose_shipping_date),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
            fontSize = 14.sp,
            color = Color.Gray
        )

        Row(
            modifier = Modifier
                .whiteBackground()
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.choose_date_with_colon),
                style = MaterialTheme.typography.bodyLarge
            )

            // The background and click handler come before the padding, so the gray rounded fill
            // and the tap area both include the 8dp around the text.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(Color.LightGray, RoundedCornerShape(8.dp))
                    .clickable { state.show() }
                    .padding(8.dp)
            ) {
                // While no date is known, from either the model or a pick, this shows the
                // select_date placeholder string.
                Text(
                    text = selectedDateState.value?.format(formatter) ?: stringResource(id = R.string.select_date)
                )
            }
        }
    }
}
