package app.norsanor.zapiet

/**
 * The outcome of checking one Zapiet selection before checkout; [errorMessage] says what is
 * missing when the selection is not valid.
 */
class ValidationResult(
    private val isValid: Boolean,
    val errorMessage: String = "",
) {
    fun isValid(): Boolean = isValid
}
