package app.norsanor.core

import android.content.Context
import androidx.annotation.StringRes

/** Gives string resources to classes that hold no Context (interactors, ViewModels). */
interface ResourceProvider {
    fun getString(@StringRes resourceId: Int): String
}

class ResourceProviderImpl(private val context: Context) : ResourceProvider {
    override fun getString(resourceId: Int): String = context.getString(resourceId)
}
