package com.google.android.gms.internal.measurement

import measurement.FlagDefaults

/** Renamed app helper: the analytics flag that AppUtils.get() reads (w.a().f()), at its default value. */
class k9_2 private constructor(private val value: Long) {
    fun a(): k9_2 = this
    fun f(): Long = value

    companion object {
        @JvmField
        val w = k9_2(FlagDefaults.list[0])
    }
}
