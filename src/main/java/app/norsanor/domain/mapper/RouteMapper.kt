package app.norsanor.domain.mapper

import app.norsanor.domain.model.shopify.Route
import app.shopify.route.RouteQuoteDto

/** The quoted premium; the protected-cart fields are filled from the store's Route variant later. */
fun RouteQuoteDto.toRoute(): Route = Route(insuranceAmount = insurancePrice)
