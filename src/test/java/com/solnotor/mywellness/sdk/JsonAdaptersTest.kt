/*
 * Checks Moshi adapters for a few SDK model classes, using a Moshi that has the Kotlin reflection
 * factory added. Each case decodes JSON that contains extra unknown keys, compares the result with
 * an expected value, and round-trips it through toJson and fromJson. It expects JsonDataException
 * wherever a required field is absent or null.
 */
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

    /**
     * Passes only if the block throws JsonDataException. If the block finishes normally, fail
     * throws an AssertionError, which this catch does not take, and so does any other exception.
     */
    private fun fails(block: () -> Unit) = try { block(); fail("no JsonDataException") } catch (_: JsonDataException) {}

    @Test
    fun categoryModelDefaultsUnknownKeysAndNulls() {
        val categoryAdapter = moshi.adapter(CategoryModel::class.java)
        // The check expects the generated adapter for CategoryModel rather than a reflective one.
        assertTrue(categoryAdapter.toString().startsWith("GeneratedJsonAdapter(CategoryModel)"))
        // Unknown keys are skipped and the explicit null name falls back to the constructor
        // default, so the result equals a model built from id, image and orderIndex alone.
        val category = categoryAdapter.fromJson("""{"id":"c1","extra":{"x":[1]},"image":[{"url":"u"}],"orderIndex":3,"name":null}""")!!
        assertEquals(CategoryModel(id = "c1", image = listOf(ImageItem("u")), orderIndex = 3), category)
        assertEquals(category, categoryAdapter.fromJson(categoryAdapter.toJson(category)))
        // Decoding fails when id is absent and image is null.
        fails { categoryAdapter.fromJson("""{"image":null}""") }
    }

    @Test
    fun paymentMethodsAndEquipment() {
        val methodsAdapter = moshi.adapter(GetPaymentMethodsResult::class.java)
        // The empty second payment-method object is still decoded and counted, and the absent
        // storedPaymentMethods becomes null.
        val result = methodsAdapter.fromJson("""{"groups":[{"name":"C","types":["v"],"x":1}],"paymentMethods":[{"name":"V"},{}],"u":true}""")!!
        assertEquals(listOf(GetPaymentMethodsResult.Group("C", listOf("v"))), result.groups)
        assertEquals(2, result.paymentMethods.size); assertNull(result.storedPaymentMethods)
        assertEquals(result, methodsAdapter.fromJson(methodsAdapter.toJson(result)))
        // groups without paymentMethods is rejected, and so is a group whose name is null.
        fails { methodsAdapter.fromJson("""{"groups":[]}""") }
        fails { methodsAdapter.fromJson("""{"groups":[{"name":null,"types":[]}],"paymentMethods":[]}""") }

        val equipmentAdapter = moshi.adapter(EquipmentCategories.Data.Equipment::class.java)
        val json = """{"id":"e1","name":"Run","subtitle":"s","description":"d","images":[{"url":"i"}],"video":{"url":"v"},"equipmentCodes":[1,2],"tag":["t"],"more":0}"""
        val equipment = equipmentAdapter.fromJson(json)!!
        assertEquals("v", equipment.video.url)
        assertEquals(equipment, equipmentAdapter.fromJson(equipmentAdapter.toJson(equipment)))
        // Removing tag or nulling video makes decoding fail, so both are required and non-null.
        fails { equipmentAdapter.fromJson(json.replace(""""tag":["t"],""", "")) }
        fails { equipmentAdapter.fromJson(json.replace(""""video":{"url":"v"}""", """"video":null""")) }
    }
}
