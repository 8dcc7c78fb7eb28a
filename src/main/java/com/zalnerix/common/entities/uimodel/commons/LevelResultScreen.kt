package com.zalnerix.common.entities.uimodel.commons

/** Level of a result screen or dialog: decides its icon and colour. */
enum class LevelResultScreen { SUCCESS, WARNING, ERROR }
