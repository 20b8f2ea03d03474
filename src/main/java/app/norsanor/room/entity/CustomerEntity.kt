package app.norsanor.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The signed-in customer; the table holds at most that one row. */
@Entity(tableName = "customer")
data class CustomerEntity(
    @PrimaryKey val customerId: String,
    val email: String?,
    val phone: String?,
    val firstName: String?,
    val lastName: String?,
    val defaultAddressId: String?
)
