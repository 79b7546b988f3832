package com.ellenia.direto.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Paths
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

/** The backend stand-in's own rules, through HTTP, on a Tuesday at noon. */
class StubServerTest {

    private val zone = ZoneId.systemDefault()
    private val server = StubServer(0, Paths.get("stubs/server/seed.json"),
        Clock.fixed(LocalDateTime.of(2026, 12, 15, 12, 0).atZone(zone).toInstant(), zone)).start()
    private val client = OkHttpClient()
    private val store = "brands/mahalo-poke/stores/mahalo-poke-pinheiros/"

    @After
    fun stop() = server.stop()

    private fun call(path: String, body: RequestBody? = null, token: String? = null): JsonObject {
        val request = Request.Builder().url(server.baseUrl() + path).apply {
            if (body != null) post(body)
            if (token != null) header("X-User-Token", token)
        }.build()
        return client.newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    private fun form(vararg fields: Pair<String, String>) =
        FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

    private fun json(text: String) = RequestBody.create(MediaType.get("application/json"), text)

    private fun login(password: String) = call(store + "login", form("email" to "ana@mahalo.example", "password" to password))

    private fun address(store: String, street: String, number: String, zip: String) =
        call("brands/mahalo-poke/stores/$store/addresses",
            form("ignore_delivery_area" to "0", "pre_address_check" to "true",
                "address[street]" to street, "address[number]" to number, "address[zip_code]" to zip))

    @Test
    fun loginChecksThePassword() {
        val refused = login("wrong")
        assertEquals("fail", refused["status"].asString)
        assertEquals("INVALID_CREDENTIALS", refused["code"].asString)
        val token = login("segredo123")["data"].asJsonObject["token"].asJsonObject["value"].asString
        assertEquals("Ana Souza", call(store + "me", token = token)["data"].asJsonObject["user"].asJsonObject["name"].asString)
        assertEquals("UNAUTHORIZED", call(store + "me", token = "forged")["code"].asString)
    }

    @Test
    fun deliveryAreaDecidesTheFee() {
        // inside the 2.5 km circle, then only inside the polygon, then in another city
        assertEquals(5.0, address("mahalo-poke-pinheiros", "Rua Teodoro Sampaio", "800", "05415000")["data"].asJsonObject["address"].asJsonObject["delivery_fee"].asJsonObject["price"].asDouble, 0.0)
        assertEquals(9.9, address("mahalo-poke-pinheiros", "Avenida Paulista", "1000", "01310100")["data"].asJsonObject["address"].asJsonObject["delivery_fee"].asJsonObject["price"].asDouble, 0.0)
        assertEquals("OUT_OF_DELIVERY_AREA", address("mahalo-poke-pinheiros", "Rua Barão de Jaguara", "10", "13010000")["code"].asString)
        // a store that only does takeout delivers nowhere
        assertEquals("OUT_OF_DELIVERY_AREA", address("mahalo-poke-vila-madalena", "Rua Harmonia", "120", "05435000")["code"].asString)
    }

    @Test
    fun schedulingSlotsFollowBusinessHours() {
        val days = call(store + "scheduling_hours")["data"].asJsonObject["available_days"].asJsonArray
        val today = days[0].asJsonObject
        assertEquals(true, today["is_today"].asBoolean)
        // 30 minutes of lead time; the 15:00-18:00 break has no slots
        val hours = today["hours"].asJsonArray.map { it.asString }
        assertEquals("12:30", hours.first())
        assertEquals(listOf("14:30", "18:00"), hours.subList(hours.indexOf("14:30"), hours.indexOf("14:30") + 2))
        assertEquals("22:30", hours.last())
        // Moema is closed on Sundays (2026-12-20)
        val moema = call("brands/mahalo-poke/stores/mahalo-poke-moema/scheduling_hours")["data"].asJsonObject["available_days"].asJsonArray
        assertEquals(listOf(15, 16, 17, 18, 19, 21), moema.map { it.asJsonObject["day"].asInt })
    }

    @Test
    fun checkoutPricesTheCartFromTheCatalogue() {
        val token = login("segredo123")["data"].asJsonObject["token"].asJsonObject["value"].asString
        val address = """"address": {"street": "Rua Teodoro Sampaio", "number": "800", "zip_code": "05415000"}"""
        // 2 × (32 + salmão 6 + atum 8 + manga 1.5), with the price the app sent ignored
        val poke = """{"id": 11, "amount": 2, "numeric_price": 1.0, "properties": [
            {"id": 111, "options": [{"id": 1111, "amount": 1}]},
            {"id": 112, "options": [{"id": 1121, "amount": 1}, {"id": 1122, "amount": 1}, {"id": 1123, "amount": 0}]},
            {"id": 113, "options": [{"id": 1131}]}]}"""
        val placed = call(store + "orders", json("""{"items": [$poke], $address, "payment_method_id": 1, "delivery_fee": 5.0}"""), token)
        val id = placed["data"].asJsonObject["order_id"].asLong
        val order = call(store + "orders/$id", token = token)["data"].asJsonObject
        assertEquals(95.0, order["subtotal"].asDouble, 0.0)
        assertEquals(100.0, order["price"].asDouble, 0.0)

        // under the minimum order of 30, a missing required option, the fee the app showed being stale
        val kombucha = """{"id": 31, "amount": 1}"""
        assertEquals("MINIMUM_ORDER", call(store + "orders", json("""{"items": [$kombucha], $address, "payment_method_id": 1}"""), token)["code"].asString)
        val noBase = poke.replace("""{"id": 1111, "amount": 1}""", "")
        assertEquals("INVALID_OPTIONS", call(store + "orders", json("""{"items": [$noBase], $address, "payment_method_id": 1}"""), token)["code"].asString)
        assertEquals("FEE_CHANGED", call(store + "orders", json("""{"items": [$poke], $address, "payment_method_id": 1, "delivery_fee": 3.0}"""), token)["code"].asString)
    }
}
