/*
 * Robolectric tests of the RealmInteger proxy as the in-memory Realm drives it: copying into a
 * realm, inserting, detached copies, equality, invalid objects after close, and the byte[] and
 * Boolean list operators. Most tests check the RealmInteger table's row count to see how many rows
 * a call created. JUnit builds a new test instance for each test, so each test starts with a new
 * realm and an empty table.
 */
package io.realm

import com.solnotor.mywellness.sdk.android.tg_user_profile.realmlocalstorage.model.RealmInteger
import io.realm.internal.OsList
import io.realm.internal.RealmObjectProxy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RealmProxyTest {
    /**
     * Created on the test thread, which the realm records as its owning thread; the other-thread
     * test depends on that.
     */
    private val realm = Realm("default.realm")

    /**
     * An unmanaged RealmInteger holding value; it belongs to no realm until copied or inserted.
     */
    private fun int(value: Int) = RealmInteger().apply { `realmSet$value`(value) }

    /**
     * Its size counts the rows that copy and insert calls have created.
     */
    private fun table() = realm.getTable(RealmInteger::class.java)

    @Test
    fun realmIntegerCopiedIntoRealmIsReadAndWrittenThroughItsProxy() {
        // copyToRealm returns managed copies in input order, so [0] is the copy of the one object.
        val managed = realm.copyToRealm(listOf(int(7)))[0]

        assertTrue(managed is com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy)
        assertEquals(7, managed.`realmGet$value`())
        managed.`realmSet$value`(9)
        // A new proxy on row 0 sees the value written through the other proxy, so the write went
        // to the table row.
        assertEquals(9, realm.get(0).`realmGet$value`())
        assertEquals("RealmInteger = proxy[{value:9}]", managed.toString())
    }

    @Test
    fun copyReturnsCachedAndOwnObjectsAndRefusesOtherThreadsObjects() {
        val x = int(1)
        // One cache serves the whole call, so the second x returns the first copy and only one row
        // is made.
        val copies = realm.copyToRealm(listOf(x, x))
        assertSame(copies[0], copies[1])
        // An object this realm already manages comes back as is, adding no row.
        assertSame(copies[0], realm.copyToRealm(copies)[0])
        assertEquals(1L, table().size())

        // A managed object of another realm on this thread is copied as a new row, raising the
        // count to 2.
        val sameThread = Realm("other.realm").copyToRealm(listOf(int(2)))[0]
        assertNotSame(sameThread, realm.copyToRealm(listOf(sameThread))[0])
        assertEquals(2L, table().size())

        var otherThreadRealm: Realm? = null
        // Created inside another thread, so its owning thread differs from this realm's.
        thread { otherThreadRealm = Realm("default.realm") }.join()
        val foreign = otherThreadRealm!!.copyToRealm(listOf(int(3)))[0]
        val e = assertThrows(IllegalArgumentException::class.java) { realm.copyToRealm(listOf(foreign)) }
        assertEquals("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.", e.message)
        assertEquals(2L, table().size())
    }

    @Test
    fun insertSkipsRepeatsAndManagedObjects() {
        val managed = realm.copyToRealm(listOf(int(1)))[0]
        val x = int(2)
        // Only x once and int(3) add rows; the repeated x and the managed object are skipped, so
        // the table ends as 1, 2, 3, 4.
        realm.insert(listOf(x, managed, x, int(3)))
        realm.insert(managed)
        realm.insert(int(4))

        assertEquals(4L, table().size())
        assertEquals(listOf(1, 2, 3, 4), (0L until 4L).map { realm.get(it).`realmGet$value`() })
    }

    @Test
    fun detachedCopiesRespectMaxDepthAndTheCachesDepthRule() {
        val managed = realm.copyToRealm(listOf(int(5)))[0]
        // Even maxDepth 0 copies the top object at depth 0, giving a plain RealmInteger rather
        // than a proxy.
        val detached = realm.copyFromRealm(managed, 0)
        assertFalse(detached is com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy)
        assertEquals(5, detached.`realmGet$value`())
        // A start depth of 2 above maxDepth 1 yields null.
        assertNull(com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createDetachedCopy(managed, 2, 1, HashMap()))

        val cache = HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>()
        val deep = com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createDetachedCopy(managed, 3, 5, cache)
        managed.`realmSet$value`(6)
        // Depth 4 is not shallower than the cached 3, so the cached copy returns unchanged, still
        // 5 although the row now holds 6.
        assertSame(deep, com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createDetachedCopy(managed, 4, 5, cache))
        assertEquals(5, deep.`realmGet$value`())
        // Depth 1 is shallower, so the same copy is refilled from the row (6) and the entry's
        // minDepth drops to 1.
        assertSame(deep, com_solnotor_mywellness_sdk_android_tg_user_profile_realmlocalstorage_model_RealmIntegerRealmProxy.createDetachedCopy(managed, 1, 5, cache))
        assertEquals(6, deep.`realmGet$value`())
        assertEquals(1, cache[managed]!!.minDepth)
    }

    @Test
    fun proxiesOnOneRowAreEqualAndInvalidObjectsSaySo() {
        val first = realm.copyToRealm(listOf(int(1)))[0]
        val second = realm.get(0)
        assertNotSame(first, second)
        // Two proxies on one row are equal and hash alike; an equal value on another row is not
        // equal.
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
        assertNotEquals(first, realm.copyToRealm(listOf(int(1)))[0])

        // Closing detaches the table, so the row turns invalid: toString says so and reads throw.
        realm.close()
        assertEquals("Invalid object", first.toString())
        assertThrows(IllegalStateException::class.java) { first.`realmGet$value`() }
    }

    @Test
    fun byteArrayAndBooleanListsGoThroughTheirOperators() {
        // Byte-array elements select BinaryListOperator over an empty in-memory OsList.
        val bytes = RealmList(ByteArray::class.java, OsList(), realm)
        bytes.add(byteArrayOf(1))
        bytes.add(0, byteArrayOf(2))
        bytes[1] = byteArrayOf(3)
        assertArrayEquals(byteArrayOf(2), bytes[0])
        assertArrayEquals(byteArrayOf(3), bytes[1])
        // The cast lets a String reach the operator's value check, which rejects it before
        // writing.
        val bytesError = assertThrows(IllegalArgumentException::class.java) { (bytes as MutableList<Any>).add("x") }
        assertEquals("Unacceptable value type. Acceptable: byte[], actual: java.lang.String .", bytesError.message)

        val flags = RealmList(Boolean::class.javaObjectType, OsList(), realm)
        flags.add(true)
        flags.add(0, false)
        // set returns the value it replaced.
        assertEquals(false, flags.set(0, true))
        assertEquals(listOf(true, true), flags)
        // An Integer is rejected too, and the size stays 2, so the failed insert added nothing.
        val flagsError = assertThrows(IllegalArgumentException::class.java) { (flags as MutableList<Any>).add(0, 1) }
        assertEquals("Unacceptable value type. Acceptable: java.lang.Boolean, actual: java.lang.Integer .", flagsError.message)
        assertEquals(2, flags.size)
    }
}
