package com.solnerix.app.util

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The platform keystore is missing under Robolectric; a test provider under its name keeps keys in memory. */
class TestKeyStore : KeyStoreSpi() {
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
    override fun engineContainsAlias(alias: String) = alias in keys
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
    override fun engineSize() = keys.size
    override fun engineIsKeyEntry(alias: String) = alias in keys
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}

    companion object { val keys = HashMap<String, Key>() }
}

class TestKeyGenerator : KeyGeneratorSpi() {
    private var alias = ""
    override fun engineInit(random: SecureRandom?) {}
    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
    }
    override fun engineInit(keysize: Int, random: SecureRandom?) {}
    override fun engineGenerateKey(): SecretKey =
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { TestKeyStore.keys[alias] = it }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SecureVaultTest {
    private fun installKeystore() = Security.addProvider(object : Provider("AndroidKeyStore", "1", "test keystore") {
        init {
            put("KeyStore.AndroidKeyStore", TestKeyStore::class.java.name)
            put("KeyGenerator.AES", TestKeyGenerator::class.java.name)
        }
    })

    @After
    fun removeKeystore() {
        Security.removeProvider("AndroidKeyStore")
        TestKeyStore.keys.clear()
    }

    @Test
    fun aSavedPasswordComesBackAndNothingElseDecrypts() {
        installKeystore()
        val sealed = SecureVault.encrypt("s3cret pass")!!
        assertNotEquals("s3cret pass", sealed)
        assertEquals("s3cret pass", SecureVault.decrypt(sealed))
        // Each encryption has its own IV.
        assertNotEquals(sealed, SecureVault.encrypt("s3cret pass"))

        val altered = sealed.toCharArray().also { it[it.size / 2] = if (it[it.size / 2] == 'A') 'B' else 'A' }.concatToString()
        assertNull(SecureVault.decrypt(altered))
        assertNull(SecureVault.decrypt("not base64 at all"))
        // A key that is gone (e.g. after a restore to another phone) leaves the saved value unreadable.
        TestKeyStore.keys.clear()
        assertNull(SecureVault.decrypt(sealed))
    }

    @Test
    fun withoutAKeystoreNothingIsSaved() {
        assertNull(SecureVault.encrypt("s3cret pass"))
    }
}
