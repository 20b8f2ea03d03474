package app.norsanor.domain.util

/** Outcome of a form-field check; errorMessage says what to fix when not successful. */
data class ValidationResult(
    val successful: Boolean,
    val errorMessage: String? = null
)
