package remote

import android.content.Context
import com.google.gson.JsonParser
import com.proyecto.egosportcenter.R
import java.io.IOException
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import result.ResultWrapper

/** The app's HTTP client: Retrofit with Gson over OkHttp, at the base URL of the app's settings. */
object ApiClient {
    const val PREFERENCES = "app_settings"
    const val KEY_BASE_URL = "base_url"

    fun baseUrl(context: Context): String =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_BASE_URL, null)
            ?: context.getString(R.string.default_base_url)

    fun retrofit(context: Context): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl(context))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

/** Runs a backend call; an HTTP error becomes a Failure with the "message" of its JSON body. */
suspend fun <T> apiCall(call: suspend () -> T): ResultWrapper<T> = try {
    ResultWrapper.Success(call())
} catch (e: HttpException) {
    val body = e.response()?.errorBody()?.string()
    val message = runCatching { JsonParser.parseString(body).asJsonObject.get("message").asString }.getOrNull()
    ResultWrapper.Failure(IOException(message ?: e.message()))
} catch (e: IOException) {
    ResultWrapper.Failure(e)
}
