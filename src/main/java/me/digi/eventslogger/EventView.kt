/*
 * Lists the screens that can be named in logged events, each tied to the string used as its log
 * name. Overriding toString to return that string means that printing or string-interpolating a
 * constant gives, for example, "welcome" rather than "ONBOARDING_INTRO_1".
 */
package me.digi.eventslogger

enum class EventView(
    val logName: String
) {
    ONBOARDING_INTRO_1("welcome"),
    ONBOARDING_INTRO_2("promise"),
    ONBOARDING_INFO_NOT_SET("not-set"),
    ONBOARDING_INFO_INTERESTS("interests"),
    ONBOARDING_INFO_FITNESS("fitness"),
    ONBOARDING_INFO_SPENDING("spending"),
    ONBOARDING_INFO_HEALTH("health"),
    ONBOARDING_WELCOME("onboarding-welcome"),
    ONBOARDING_SERVICES("onboarding-services"),
    ONBOARDING_PCLOUDS("storage"),
    ONBOARDING_PASSWORD_CREATE("password"),
    /**
     * Log names are set one by one and are not derived from the constant names, so this constant
     * logs as "onboarding-library-setup".
     */
    ONBOARDING_PASSWORD_CONFIRM("onboarding-library-setup"),
    ONBOARDING_CONNECT_SERVICES("onboarding-connect-services"),
    CONTENT_ITEM_DETAILS("content-item-details"),
    SETTINGS("settings"),
    SEARCH("search"),
    TILE_EDITING("tile-editing"),
    CONTENTS_GRID("contents-grid"),
    CONTENT_ITEM_IMAGE("content-item-image"),
    ACKNOWLEDGEMENT("acknowledgement"),
    TERMS_AND_CONDITIONS("terms-and-conditions"),
    COMMENTS("comments"),
    VEHICLE_TEST("vehicle_test"),
    CA_USER_DASHBOARD_LIST("ca-user-dashboard-list"),
    CA_USER_DASHBOARD_CONTRACT_RECEIPT("ca-user-dashboard-contract-receipt"),
    ADD_SOURCES("add-sources"),
    PORTABILITY_REPORT("portability-report"),
    ;

    override fun toString(): String {
        return logName
    }
}
