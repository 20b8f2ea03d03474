package app.norsanor.domain.model.local

/**
 * A received push notification as kept in the notification list. The promotion and item fields
 * feed the select_promotion analytics event; bigPicture is empty when the push had no image.
 */
data class Notification(
    val notificationId: String,
    val title: String,
    val description: String,
    val bigPicture: String = "",
    val promotionId: String = "",
    val promotionName: String = "",
    val contentType: String = "",
    val itemId: String = ""
)
