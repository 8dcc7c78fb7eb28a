/*
 * Checks that EventStoreConfig has value semantics across its five settings: equality, hash,
 * toString and equality with any AbstractEventStoreConfig whose getters return the same values. It
 * also ties the schema version to the length of DatabaseSchema.UPGRADES.
 */
package app.eventstore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class EventStoreConfigTest {
    /**
     * The values are, in order, max storage bytes, load batch size, critical-section timeout in
     * ms, clean-up age in ms and max blob bytes per row, matching the toString below.
     */
    private val config = EventStoreConfig(10_485_760L, 200, 10_000, 604_800_000L, 81_920)

    @Test
    fun comparesHashesAndPrintsByValue() {
        val same = EventStoreConfig(10_485_760L, 200, 10_000, 604_800_000L, 81_920)
        val sameByGetters = object : AbstractEventStoreConfig() {
            override fun getMaxStorageSizeInBytes() = 10_485_760L
            override fun getLoadBatchSize() = 200
            override fun getCriticalSectionEnterTimeoutMs() = 10_000
            override fun getEventCleanUpAge() = 604_800_000L
            override fun getMaxBlobByteSizePerRow() = 81_920
        }
        assertEquals(same, config)
        assertEquals(same.hashCode(), config.hashCode())
        // An anonymous subclass with equal getters must compare equal, so equality goes by the
        // getters rather than the concrete class.
        assertEquals(config, sameByGetters)
        assertNotEquals(config, EventStoreConfig(10_485_760L, 201, 10_000, 604_800_000L, 81_920))
        assertEquals(
            "EventStoreConfig{maxStorageSizeInBytes=10485760, loadBatchSize=200, criticalSectionEnterTimeoutMs=10000, " +
                "eventCleanUpAge=604800000, maxBlobByteSizePerRow=81920}",
            config.toString(),
        )
    }

    @Test
    fun schemaVersionIsTheNumberOfUpgrades() {
        // Both must read 4, so the schema version provided and the number of upgrade steps move
        // together.
        assertEquals(4, ConstantProvider.Holder.INSTANCE.get())
        assertEquals(4, DatabaseSchema.UPGRADES.size)
    }
}
