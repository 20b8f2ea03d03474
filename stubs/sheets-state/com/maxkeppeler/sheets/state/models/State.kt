/*
 * Stand-in for the state dialog models of sheets-compose-dialogs
 * (com.maxkeppeler.sheets.state.models), which no registry here serves. Written from this
 * project's callers.
 */
package com.maxkeppeler.sheets.state.models

/** What the state dialog shows. */
class StateConfig(val state: State)

sealed class State {
    /** Work in progress: [labelText] above [indicator]. */
    class Loading(val labelText: String, val indicator: ProgressIndicator) : State()
}

sealed class ProgressIndicator {
    class Linear : ProgressIndicator()
}
