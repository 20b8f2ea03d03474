/*
 * A sealed event with one case, which carries the email field's new value.
 */
package app.norsanor.zapiet.common

sealed class EmailEvent {
    data class EmailChanged(val email: String) : EmailEvent()
}
