package com.zalnerix.common.entities.api.register.centers

/** The centre a user signs up at; [publicToken] identifies it to the backend's sign-up calls. */
data class CenterRegisterInfo(
    val legalName: String,
    val commercialName: String,
    val mobilePhone: String,
    val email: String,
    val password: String,
    val centerEntityId: Int,
    val country: String,
    val publicToken: String = "",
)
