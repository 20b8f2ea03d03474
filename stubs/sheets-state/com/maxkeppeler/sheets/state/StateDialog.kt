/*
 * Stand-in for the state dialog of sheets-compose-dialogs (com.maxkeppeler.sheets.state), which no
 * registry here serves; its checked-in R class stays in src/main/java. Written from this project's
 * callers: a small dialog on the served core library's DialogBase that shows the state's text and
 * indicator while its UseCaseState is visible.
 */
package com.maxkeppeler.sheets.state

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.maxkeppeker.sheets.core.models.base.UseCaseState
import com.maxkeppeker.sheets.core.views.base.DialogBase
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@Composable
fun StateDialog(state: UseCaseState, config: StateConfig) {
    DialogBase(state = state) {
        when (val shown = config.state) {
            is State.Loading -> Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(shown.labelText, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(16.dp))
                when (shown.indicator) {
                    is ProgressIndicator.Linear -> LinearProgressIndicator(Modifier.fillMaxWidth())
                }
            }
        }
    }
}
