/*
 * Loads variant options through the platform's integration and narrows them to one product
 * request. It returns an empty list if the integration or the loaded options are missing, or if a
 * call throws.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.core.logToSentry
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.storelabcore.variantOptions.VariantOptionsIntegration
import app.norsanor.storelabcore.variantOptions.model.VariantOption
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest
import javax.inject.Inject

class GetInfiniteOptions @Inject constructor(
    norsaNorCore: NorsaNorCoreManager
) {
    /**
     * The platform value is read once, at construction, so this instance never sees a platform
     * that is set later.
     */
    private val variantOptionsIntegration: VariantOptionsIntegration? =
        norsaNorCore.platform.value?.variantOptionsIntegration

    suspend operator fun invoke(variantsRequest: VariantsRequest): List<VariantOption> {
        val service = variantOptionsIntegration ?: return emptyList()

        return try {
            // loadOptions runs again on every call, before the options are filtered for the
            // request.
            val variantOptions =
                service.loadOptions().variantOptions ?: return emptyList()

            service.getOptionsForProduct(variantsRequest, variantOptions)
        } catch (e: Exception) {
            logToSentry(e)
            emptyList()
        }
    }
}
