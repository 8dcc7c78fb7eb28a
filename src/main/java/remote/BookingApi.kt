package remote

import com.zalnerix.common.entities.api.VirtualCatalogue
import com.zalnerix.common.entities.api.training.BookedActivity
import com.zalnerix.common.entities.uimodel.services.SlotsAndProfessionals
import com.zalnerix.common.entities.uimodel.timetablebooking.SendCalendarData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** What booking a slot takes: CONFIRM, CREDITS, PREMIUM, SUBSCRIPTION or DATE, with the backend's message. */
data class BookingCheck(val action: String, val message: String?)

data class BookingRequest(val slotId: String, val useCredits: Boolean)

/** A notification the user has received; [date] is a server date. */
data class NotificationItem(val id: Int, val title: String, val body: String, val date: String)

/** Service booking, booked activities, virtual classes and notification history. */
interface BookingApi {
    @GET("services/{id}/slots")
    suspend fun slots(@Path("id") serviceId: Int, @Query("date") date: String?, @Query("professionalId") professionalId: String?): SlotsAndProfessionals

    @GET("services/{id}/slots/{slotId}/check")
    suspend fun check(@Path("id") serviceId: Int, @Path("slotId") slotId: String): BookingCheck

    @POST("services/{id}/bookings")
    suspend fun book(@Path("id") serviceId: Int, @Body request: BookingRequest): SendCalendarData

    @DELETE("services/{id}/bookings/{slotId}")
    suspend fun cancel(@Path("id") serviceId: Int, @Path("slotId") slotId: String)

    @GET("bookings/{id}")
    suspend fun bookedActivity(@Path("id") id: String): BookedActivity

    @GET("virtual-classes")
    suspend fun virtualClasses(): List<VirtualCatalogue>

    @GET("notifications")
    suspend fun notifications(): List<NotificationItem>
}
