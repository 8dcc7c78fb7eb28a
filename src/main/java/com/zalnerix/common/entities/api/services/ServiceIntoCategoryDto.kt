package com.zalnerix.common.entities.api.services

/** A bookable service of a category. */
data class ServiceIntoCategoryDto(val id: Int, val name: String)
