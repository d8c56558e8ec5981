package com.solnotor.mywellness.sdk

import com.solnotor.mywellness.sdk.android.apis.client.cms.model.CategoryModel
import com.solnotor.mywellness.sdk.android.apis.client.cms.model.ImageItem
import com.solnotor.mywellness.sdk.android.apis.model.adyen.GetPaymentMethodsResult
import com.solnotor.mywellness.sdk.android.apis.model.cms.EquipmentCategories
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.*
import org.junit.Test

class JsonAdaptersTest {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private fun fails(block: () -> Unit) = try { block(); fail("no JsonDataException") } catch (_: JsonDataException) {}

    @Test
    fun categoryModelDefaultsUnknownKeysAndNulls() {
        val a = moshi.adapter(CategoryModel::class.java)
        assertTrue(a.toString().startsWith("GeneratedJsonAdapter(CategoryModel)"))
        val c = a.fromJson("""{"id":"c1","extra":{"x":[1]},"image":[{"url":"u"}],"orderIndex":3,"name":null}""")!!
        assertEquals(CategoryModel(id = "c1", image = listOf(ImageItem("u")), orderIndex = 3), c)
        assertEquals(c, a.fromJson(a.toJson(c)))
        fails { a.fromJson("""{"image":null}""") }
    }

    @Test
    fun paymentMethodsAndEquipment() {
        val p = moshi.adapter(GetPaymentMethodsResult::class.java)
        val r = p.fromJson("""{"groups":[{"name":"C","types":["v"],"x":1}],"paymentMethods":[{"name":"V"},{}],"u":true}""")!!
        assertEquals(listOf(GetPaymentMethodsResult.Group("C", listOf("v"))), r.groups)
        assertEquals(2, r.paymentMethods.size); assertNull(r.storedPaymentMethods)
        assertEquals(r, p.fromJson(p.toJson(r)))
        fails { p.fromJson("""{"groups":[]}""") }
        fails { p.fromJson("""{"groups":[{"name":null,"types":[]}],"paymentMethods":[]}""") }

        val e = moshi.adapter(EquipmentCategories.Data.Equipment::class.java)
        val json = """{"id":"e1","name":"Run","subtitle":"s","description":"d","images":[{"url":"i"}],"video":{"url":"v"},"equipmentCodes":[1,2],"tag":["t"],"more":0}"""
        val eq = e.fromJson(json)!!
        assertEquals("v", eq.video.url)
        assertEquals(eq, e.fromJson(e.toJson(eq)))
        fails { e.fromJson(json.replace(""""tag":["t"],""", "")) }
        fails { e.fromJson(json.replace(""""video":{"url":"v"}""", """"video":null""")) }
    }
}
