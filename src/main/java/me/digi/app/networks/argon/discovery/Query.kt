/*
 * Builds the query part of a discovery request: a required filter plus a default list of field
 * paths for the server to return, where dotted entries such as category.name pick fields of a
 * nested record.
 */
package me.digi.app.networks.argon.discovery

/**
 * Callers usually pass only filter; passing include replaces the whole default list rather than
 * adding to it, so every needed path must be listed again.
 */
data class Query(
    val filter: Filter,
    val include: List<String> = listOf(
        "address",
        "category",
        "category.categoryTypeId",
        "category.id",
        "category.json",
        "category.name",
        "category.reference",
        "country",
        "country.code",
        "country.id",
        "country.json",
        "country.name",
        "dynamic",
        "id",
        "json",
        "location",
        "onboardable",
        "organizationType",
        "name",
        "platform",
        "platform.id",
        "platform.json",
        "platform.name",
        "platform.reference",
        "providerId",
        "publishedDate",
        "publishedStatus",
        "reference",
        "resource.url",
        "resource.mimetype",
        "service",
        "service.dynamic",
        "service.id",
        "service.json",
        "service.name",
        "service.publishedDate",
        "service.publishedStatus",
        "service.reference",
        "service.serviceTypeId",
        "type",
        "type.id",
        "type.name",
        "type.reference"
    )
)
