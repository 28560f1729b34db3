/*
 * Lists backend deployments, each pairing a display label with four base URLs: platform, versioned
 * API, versioned manage and logger. toString returns the label, and from maps a label back to its
 * entry, so from(x.toString()) returns x for every entry. The hosts follow one pattern: the API
 * host adds "api." and path v1.7/, the manage host adds "manage." and path v1/, and the logger URL
 * is the manage host's root.
 */
package me.digi.app.modules

/**
 * Every URL here ends with a slash, so relative paths resolve beneath it rather than replacing its
 * last segment.
 */
enum class Environment(val label: String,
                       val argonBaseUrl: String,
                       val argonApiUrl: String,
                       val argonManageUrl: String,
                       val loggerApiUrl: String) {
    PRODUCTION("Production", "https://platform.example/", "https://api.platform.example/v1.7/",
            "https://manage.platform.example/v1/", "https://manage.platform.example/"),
    STAGING("Staging", "https://staging-platform.example/",
            "https://api.staging-platform.example/v1.7/", "https://manage.staging-platform.example/v1/",
            "https://manage.staging-platform.example/"),
    INTEGRATION("Integration", "https://integration.dev-platform.example/", "https://api.integration.dev-platform.example/v1.7/", "https://manage.integration.dev-platform.example/v1/",
            "https://manage.integration.dev-platform.example/"),
    DEVELOPMENT("Development", "https://development.dev-platform.example/", "https://api.development.dev-platform.example/v1.7/", "https://manage.development.dev-platform.example/v1/",
            "https://manage.development.dev-platform.example/"),
    /**
     * The test environments differ only by their number in the host name, for example test01 under
     * dev-platform.example.
     */
    TEST01("Test01", "https://test01.dev-platform.example/", "https://api.test01.dev-platform.example/v1.7/", "https://manage.test01.dev-platform.example/v1/",
            "https://manage.test01.dev-platform.example/"),
    TEST02("Test02", "https://test02.dev-platform.example/", "https://api.test02.dev-platform.example/v1.7/", "https://manage.test02.dev-platform.example/v1/",
            "https://manage.test02.dev-platform.example/"),
    TEST03("Test03", "https://test03.dev-platform.example/", "https://api.test03.dev-platform.example/v1.7/", "https://manage.test03.dev-platform.example/v1/",
            "https://manage.test03.dev-platform.example/"),
    TEST04("Test04", "https://test04.dev-platform.example/", "https://api.test04.dev-platform.example/v1.7/", "https://manage.test04.dev-platform.example/v1/",
            "https://manage.test04.dev-platform.example/"),
    TEST05("Test05", "https://test05.dev-platform.example/", "https://api.test05.dev-platform.example/v1.7/", "https://manage.test05.dev-platform.example/v1/",
            "https://manage.test05.dev-platform.example/"),
    TEST06("Test06", "https://test06.dev-platform.example/", "https://api.test06.dev-platform.example/v1.7/", "https://manage.test06.dev-platform.example/v1/",
            "https://manage.test06.dev-platform.example/"),
    TEST07("Test07", "https://test07.dev-platform.example/", "https://api.test07.dev-platform.example/v1.7/", "https://manage.test07.dev-platform.example/v1/",
            "https://manage.test07.dev-platform.example/"),
    TEST08("Test08", "https://test08.dev-platform.example/", "https://api.test08.dev-platform.example/v1.7/", "https://manage.test08.dev-platform.example/v1/",
            "https://manage.test08.dev-platform.example/"),
    TEST09("Test09", "https://test09.dev-platform.example/", "https://api.test09.dev-platform.example/v1.7/", "https://manage.test09.dev-platform.example/v1/",
            "https://manage.test09.dev-platform.example/");
    /**
     * Returns the label, so TEST01 shows as "Test01" rather than its enum name.
     */
    override fun toString() = label

    companion object {
        /**
         * Exact, case-sensitive match on the label: "Staging" gives STAGING, but "staging" or
         * "STAGING" finds nothing, and first then throws NoSuchElementException.
         */
        fun from(environment: String) = Environment.values().first { it.label == environment }
    }
}
