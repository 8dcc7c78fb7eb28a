package com.zalnerix.common.entities.api

/** A category of the virtual-class catalogue. */
data class Category(val id: Int, val name: String)

/** One result of the virtual-class catalogue. */
data class VirtualCatalogue(val categories: ArrayList<Category>?)
