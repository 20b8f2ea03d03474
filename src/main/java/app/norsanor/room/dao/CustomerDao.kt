/*
 * Room access to the customer table: a Flow of its first row, null when the table is empty, plus
 * an insert that replaces on key conflict and a delete that clears every row.
 */
package app.norsanor.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.norsanor.room.entity.CustomerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerDao {
    @Query("SELECT * FROM customer LIMIT 1")
    fun getCustomer(): Flow<CustomerEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomer(customerEntity: CustomerEntity)

    @Query("DELETE FROM customer")
    fun deleteCustomer()
}
