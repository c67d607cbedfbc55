package com.solnerix.app.domain.ranking

import android.content.Context
import android.telephony.TelephonyManager
import com.solnerix.app.util.AccountScope
import java.util.Locale
import java.util.TimeZone

/**
 * The viewer's region, worked out from on-device signals. Each piece of the chain is optional and
 * degrades to the next, so we never crash on a missing carrier.
 *
 *  Signal order (stop at the first that yields a real country):
 *   1. A country saved from a location the user explicitly shared (see [located]).
 *   2. Mobile network: TelephonyManager.networkCountryIso, then simCountryIso.
 *   3. Device timezone (IANA zone → ISO country) — a country signal without asking any permission.
 *   4. System language region (e.g. "en-BD", "mai-IN").
 *   5. "" (unknown).
 *
 * Only the application context is kept; nothing here holds an Activity.
 */
object ViewerRegion {

    private const val REGION_PREFS = "solnerix_region"
    private const val LOCATED = "located_country"

    @Volatile var appContext: Context? = null

    /**
     * Region-locked board key (e.g. "IN_WB") → its name keywords. The first two characters of the key are
     * the parent country.
     */
    private val states = listOf(
        "IN_WB" to listOf(
            "west bengal",
            "\u09aa\u09b6\u09cd\u099a\u09bf\u09ae\u09ac\u0999\u09cd\u0997",
            "\u092a\u0936\u094d\u091a\u093f\u092e \u092c\u0902\u0917\u093e\u0932"
        ),
        "IN_TR" to listOf("tripura", "\u09a4\u09cd\u09b0\u09bf\u09aa\u09c1\u09b0\u09be"),
        "IN_AS" to listOf("assam", "\u0986\u09b8\u09be\u09ae", "\u0985\u09b8\u09ae"),
        "IN_KL" to listOf("kerala"),
        "IN_TN" to listOf("tamil nadu"),
        "IN_TG" to listOf("telangana"),
        "IN_KA" to listOf("karnataka"),
        "IN_JK" to listOf("jammu", "kashmir"),
        "IN_MH" to listOf("maharashtra"),
        "IN_UP" to listOf("uttar pradesh"),
        "IN_BR" to listOf("bihar"),
        "IN_DL" to listOf("delhi"),
        "IN_JH" to listOf("jharkhand"),
        "BD" to listOf("dhaka", "chattogram", "chittagong", "rajshahi", "khulna", "sylhet",
            "rangpur", "barishal", "barisal", "mymensingh",
            "\u09a2\u09be\u0995\u09be",
            "\u099a\u099f\u09cd\u099f\u0997\u09cd\u09b0\u09be\u09ae",
            "\u09b0\u09be\u099c\u09b6\u09be\u09b9\u09c0",
            "\u0996\u09c1\u09b2\u09a8\u09be",
            "\u09b8\u09bf\u09b2\u09c7\u099f",
            "\u09b0\u0982\u09aa\u09c1\u09b0",
            "\u09ac\u09b0\u09bf\u09b6\u09be\u09b2",
            "\u09ae\u09af\u09bc\u09ae\u09a8\u09b8\u09bf\u0982\u09b9"),
        "PK" to listOf("sindh", "khyber", "balochistan", "islamabad"),
    )

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /** The detected country ("" if nothing was readable). */
    val country: String get() = detect().first

    /** Resolve the country AND the signal that produced it. */
    fun detect(): Pair<String, String> {
        // With no context, saved location and telephony are skipped, but timezone and language
        // still answer.
        val context = appContext
        context?.getSharedPreferences(REGION_PREFS, Context.MODE_PRIVATE)
            ?.getString(LOCATED, null)?.takeIf(::isCountry)?.let { return it to "location" }

        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Telephony country codes come back lowercase, hence uppercase. An empty code fails
        // isCountry and falls through to the next signal.
        tm?.networkCountryIso?.uppercase()?.takeIf(::isCountry)?.let { return it to "network" }
        tm?.simCountryIso?.uppercase()?.takeIf(::isCountry)?.let { return it to "sim" }

        val byZone = zoneCountry(TimeZone.getDefault().id)
        if (byZone != null) return byZone to "timezone"

        // A locale with no country, or a numeric region, is rejected here.
        val sys = Locale.getDefault().country.uppercase()
        if (isCountry(sys)) return sys to "language"

        return "" to ""
    }

    /** Persist the country from the user's explicit location choice; it takes precedence over the
     *  carrier/timezone/language guesses above. */
    fun located(countryCode: String?) {
        // Null or malformed codes return early and leave any earlier saved country in place.
        val code = countryCode?.uppercase()?.takeIf(::isCountry) ?: return
        appContext?.getSharedPreferences(REGION_PREFS, Context.MODE_PRIVATE)
            ?.edit()?.putString(LOCATED, code)?.apply()
    }

    private fun zoneCountry(zone: String): String? = try {
        // takeIf drops region codes that are not two letters. An unknown zone ID throws and is
        // treated as no signal.
        android.icu.util.TimeZone.getRegion(zone).takeIf(::isCountry)
    } catch (_: IllegalArgumentException) {
        null
    }

    private fun isCountry(c: String) = c.length == 2 && c.all { it in 'A'..'Z' }

    /** The viewer's shared location string (Settings' Salah location), "" when none. */
    private fun locationLabel(): String {
        val prefs = appContext?.let { AccountScope.prefs(it, "solnerix_salah") } ?: return ""
        // The label is used only when a latitude was also saved.
        if (!prefs.contains("loc_lat")) return ""
        return prefs.getString("loc_label", "").orEmpty()
    }

    /**
     * The region-locked board key (e.g. "IN_WB"): the shared location's state when it maps to a locked
     * region within the detected country, else the detected country.
     */
    val code: String get() {
        val fallback = country
        val label = locationLabel().lowercase()
        if (label.isNotEmpty()) {
            // Substring match on the lowercased label, and the first entry in list order wins, so
            // the order of states decides overlaps.
            val hit = states.firstOrNull { (_, names) -> names.any { n -> label.contains(n) } }
            // A state hit counts only when the detected country is unknown or equals the key's
            // first two letters. For example, a label with "west bengal" gives "IN_WB" when the
            // country is "IN" or "", but falls back to "BD" when the country is "BD".
            if (hit != null && (fallback.isEmpty() || fallback == hit.first.take(2))) return hit.first
        }
        return fallback
    }
}
