/*
 * Fetches the virtual-class catalogue through apiCall, as a ResultWrapper.
 */
package repository

import remote.BookingApi
import remote.apiCall

/** The virtual-class catalogue. */
class VirtualRepository(private val api: BookingApi) {
    suspend fun getDalvoTix() = apiCall { api.virtualClasses() }
}
