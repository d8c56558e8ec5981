/*
 * Backend stand-in (see Backend.kt): the pay service under /pay/ and the user API's feedback.
 * State: data/pay.json. Billing answers unpaid: a permission check is refused (403) and the user
 * has no subscription until a test's own call grants one ([grantPayPermission], [addPaySubscription]);
 * a checkout is created with its payment page and stays "Pending". Products are paged from
 * page * pageSize (offset is accepted, its meaning shown by no caller); a list with no items answers
 * data null. canShowPay answers from the x-mwapps-facilityid header; deleting a subscription marks
 * it "Cancelled"; a checkout of a product already subscribed answers no data and a message.
 */
package com.solnotor.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

private val Backend.pay: JsonObject get() = state["pay"]!!.asJsonObject
private fun Backend.list(name: String): JsonArray = pay.getAsJsonArray(name)
private fun Backend.items(items: List<JsonElement>) = ok(JsonArray().apply { items.forEach { add(it) } }.takeIf { it.size() > 0 })

internal fun Backend.payRoutes() {
    route("GET", "/pay/products") { call ->
        val page = call.query("page")!!.toInt()
        val size = call.query("pageSize")!!.toInt()
        val matching = list("products").filter { p ->
            listOf("executionMode", "categoryId").all { call.query(it) == null || call.query(it) == p.asJsonObject.str(it) }
        }
        items(matching.page(page, size))
    }
    route("GET", "/pay/products/([^/]+)") { call -> list("products").byId(call.group(1))?.let { ok(it) } ?: error(404, "Product not found") }
    route("GET", "/pay/subscriptions") { call ->
        items(list("subscriptions").filter { call.query("activeOnly") != "true" || it.asJsonObject.str("status") == "Active" })
    }
    route("GET", "/pay/subscriptions/([^/]+)") { call -> list("subscriptions").byId(call.group(1))?.let { ok(it) } ?: error(404, "Subscription not found") }
    route("DELETE", "/pay/subscriptions/([^/]+)") { call ->
        list("subscriptions").byId(call.group(1))?.let { it.addProperty("status", "Cancelled"); ok(it) } ?: error(404, "Subscription not found")
    }
    route("GET", "/pay/permissions/check") { call ->
        val granted = list("permissions").any { it.asJsonObject.let { p -> p.str("executionMode") == call.query("executionMode") && p.str("categoryId") == call.query("categoryId") } }
        if (granted) json(emptyMap<String, Any>()) else error(403, "No permission for this activity")
    }
    route("GET", "/pay/permissions/canShowPay") { call ->
        if (list("payFacilities").any { it.asString == call.header("x-mwapps-facilityid") }) json(emptyMap<String, Any>())
        else error(403, "Pay is not offered at this facility")
    }
    route("POST", "/pay/checkout") { call -> checkout(call.body.asJsonObject) }
    route("GET", "/pay/checkout/([^/]+)") { call ->
        list("checkouts").byId(call.group(1))?.let { MockResponse().setBody("<html>Checkout ${it.str("id")}: awaiting payment</html>") } ?: error(404, "Checkout not found")
    }
    route("POST", "/User/Feedback") { call ->
        val feedback = call.body.asJsonObject
        if (feedback.str("message").isNullOrBlank()) errors("Message is required")
        else { list("feedback").add(feedback); ok(true) }
    }
}

private fun Backend.checkout(body: JsonObject): MockResponse {
    val productId = body.getAsJsonObject("product")?.str("productId")
    if (productId == null || list("products").byId(productId) == null) return error(404, "Product not found")
    if (list("subscriptions").any { it.asJsonObject.let { s -> s.str("productId") == productId && s.str("status") == "Active" } })
        return ok(null, "Already subscribed")
    val id = "co-${list("checkouts").size() + 1}"
    val checkout = JsonObject().apply {
        addProperty("id", id); addProperty("productId", productId); addProperty("status", "Pending")
        addProperty("paymentUrl", url("pay/checkout/$id")); add("customer", body.get("customer"))
    }
    list("checkouts").add(checkout)
    return ok(checkout)
}

/** A test's own grant: the permission check for this execution mode and category is then allowed. */
fun Backend.grantPayPermission(executionMode: String, categoryId: String) {
    list("permissions").add(JsonObject().apply { addProperty("executionMode", executionMode); addProperty("categoryId", categoryId) })
}

/** A test's own purchase: the user then has an active subscription [id] to [productId]. */
fun Backend.addPaySubscription(id: String, productId: String) {
    list("subscriptions").add(JsonObject().apply { addProperty("id", id); addProperty("productId", productId); addProperty("status", "Active") })
}
