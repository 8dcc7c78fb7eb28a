/* Stand-in for the gym backend's rewards endpoints (see Backend.kt): referrals, points history, the personal access QR and the wallet. */
package backend

import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO

fun Backend.rewardsEndpoints() {
    val rewards = { data.getAsJsonObject("rewards") }
    on("GET", "/referrals/{id}") { req ->
        val referral = rewards().getAsJsonObject("referrals").getAsJsonObject(req.path["id"])
            ?: throw Backend.HttpError(404, "Referral not found")
        val link = referral["link"].asString
        mapOf("nameReferral" to referral["name"].asString, "qrCode" to qrPng(link), "qrCodeLink" to link)
    }
    on("GET", "/rewards/history") {
        rewards().getAsJsonArray("history").map { it.asJsonObject }.sortedByDescending { Instant.parse(it["date"].asString) }
    }
    // Issues a new access token, valid for the seeded number of seconds, and remembers it and its expiry
    on("GET", "/users/me/qr") {
        val qr = rewards().getAsJsonObject("qr")
        val token = UUID.randomUUID().toString()
        val validSeconds = qr["validSeconds"].asLong
        qr.addProperty("token", token)
        qr.addProperty("expiresAt", Instant.now().plusSeconds(validSeconds).toString())
        mapOf("token" to token, "validSeconds" to validSeconds)
    }
    // The balance that booking spends and refunds, and the plans that have not ended yet
    on("GET", "/wallet") {
        val wallet = rewards().getAsJsonObject("wallet")
        val today = LocalDate.now()
        val plans = wallet.getAsJsonArray("plans").map { it.asJsonObject }
            .filter { !LocalDate.parse(it["until"].asString).isBefore(today) }
            .map { JsonObject().apply { add("title", it["title"]); add("subtitle", it["subtitle"]) } }
        mapOf("credits" to data.getAsJsonObject("booking")["credits"].asInt, "plans" to plans)
    }
}

/** [text] as a QR code PNG, in Base64. */
private fun qrPng(text: String): String {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
    return Base64.getEncoder().encodeToString(png.toByteArray())
}
