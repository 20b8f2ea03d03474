package app.norsanor.domain.util

/** Uppercase ISO 639-1 codes of the languages that the app offers for store content. */
val listOfSupportedLanguages: List<String> = listOf("EN", "DE", "FR", "ES", "IT", "NL")

@JvmName("supportedLanguages")
fun getListOfSupportedLanguages(): List<String> = listOfSupportedLanguages
