/*
 * Defines a fixed catalogue of event identifiers, each constant pairing a message string with a
 * severity Level. Entries are grouped under MARK comments by feature area, but the grouping has no
 * effect at runtime. The message property exposes only the text, not the constant name, so the two
 * can differ and be changed independently. Each entry's severity is set on that entry alone.
 * Failure events therefore do not always carry an error level, and the same text can appear under
 * two levels.
 */
package me.digi.eventslogger

/**
 * message is the event's string identifier and level is its severity. Both are read-only
 * constructor properties, so every entry must supply both. Declaration order fixes ordinal() and
 * the natural ordering of the constants. Inserting an entry mid-list shifts the ordinals of every
 * entry after it.
 */
enum class EventMessage(val message: String, val level: Level) {

    // MARK: Changing password
    CHANGE_PASSWORD_SELECTED("client-change-password-selected", Level.NOTICE),
    CHANGE_PASSWORD_CANCEL("client-change-password-cancel", Level.NOTICE),
    CHANGE_PASSWORD_TRIGGERED("client-change-password-triggered", Level.NOTICE),
    CHANGE_PASSWORD_SUCCESS("client-change-password-success", Level.NOTICE),
    /**
     * In the change-password group, only the failed outcome is at ERROR. Selection, cancel,
     * trigger and success are all NOTICE.
     */
    CHANGE_PASSWORD_FAILED("client-change-password-failed", Level.ERROR),

    // MARK: Onboarding
    INVALID_PASSWORD_RECEIVED("client-invalid-password-received", Level.ERROR),
    /**
     * The message text reads 3d-party while the constant name says 3RD. Code that matches on
     * message must use the text exactly as written here, and the same applies to the two return
     * entries below.
     */
    CA_CALL_FROM_3RD_PARTY_APP_RECEIVED("ca-call-from-3d-party-app-received", Level.NOTICE),
    CA_CONTRACT_REQUEST_INITIATING("ca-contract-request-initiating", Level.NOTICE),
    CA_CONTRACT_REQUEST_SUCCESSFUL("ca-contract-request-successful", Level.NOTICE),
    CA_PRESENT_ONBOARDING_MAIN_VIEW("ca-present-onboarding-main-view", Level.NOTICE),
    CA_PRESENT_ONBOARDING_MAIN_VIEW_SKIPPED_NO_ACTIVE_ACCOUNTS("ca-present-onboarding-main-view-skipped-no-active-accounts", Level.NOTICE),
    CA_PRESENT_ONBOARDING_PREVIEW_DATA_VIEW("ca-present-onboarding-preview-data-view", Level.NOTICE),
    CA_PRESENT_ONBOARDING_PREVIEW_DATA_VIEW_NO_DATA_SHOW("ca-present-onboarding-preview-data-view-no-data-to-show", Level.NOTICE),
    CA_PRESENT_ONBOARDING_TERMS_VIEW("ca-present-onboarding-terms-view", Level.NOTICE),
    CA_USER_HAS_CANCELLED_CA_REQUEST("ca-user-has-cancelled-ca-request", Level.NOTICE),
    CA_USER_HAS_ACCEPTED_CA_REQUEST("ca-user-has-accepted-ca-request", Level.NOTICE),
    /**
     * From here the CA entries move to ERROR for session-key format, missing or invalid
     * parameters, missing permission, contract validation and prefetch. The user-flow steps around
     * them stay at NOTICE.
     */
    CA_CONTRACT_REQUEST_SESSION_KEY_FORMAT_WRONG("ca-contract-request-session-key-format-wrong", Level.ERROR),
    CA_DATA_REQUEST_PARAMS_MISSING("ca-data-request-params-missing", Level.ERROR),
    CA_DATA_REQUEST_PARAM_SESSION_KEY_INVALID("ca-data-request-param-session-key-invalid", Level.ERROR),
    CA_DATA_REQUEST_MISSING_PERMISSION("ca-data-request-missing-permission", Level.ERROR),
    CA_CONTRACT_VALIDATION_FAILURE("ca-contract-validation-failure", Level.ERROR),
    CA_DATA_REQUEST_PREFETCH_FAILED("ca-data-request-prefetch-failed", Level.ERROR),
    CA_CALL_FROM_3RD_PARTY_APP_RETURN_SUCCESS("ca-call-from-3d-party-app-return-success", Level.NOTICE),
    /**
     * Unlike the CA request errors above, a failed return to the calling app is at NOTICE, the
     * same level as its success counterpart.
     */
    CA_CALL_FROM_3RD_PARTY_APP_RETURN_FAILED("ca-call-from-3d-party-app-return-failed", Level.NOTICE),
    CA_DASHBOARD_ACCESSED("ca-dashboard-accessed", Level.NOTICE),
    CA_DASHBOARD_CONTRACT_VIEWED("ca-dashboard-contract-viewed", Level.NOTICE),
    CA_DASHBOARD_SHARE_LOG_VIEWED("ca-dashboard-share-log-viewed", Level.NOTICE),
    CA_DASHBOARD_SHARED_LIBRARY_DATA_VIEWED("ca-dashboard-shared-library-data-viewed", Level.NOTICE),
    CA_DASHBOARD_STOP_SHARING_REQUESTED("ca-dashboard-stop-sharing-requested", Level.NOTICE),
    CA_DASHBOARD_ENFORCE_RIGHT_TO_BE_FORGOTTEN_SELECTED("ca-dashboard-enforce-right-to-be-forgotten-selected", Level.NOTICE),
    CA_DASHBOARD_ENFORCE_RIGHT_TO_BE_FORGOTTEN_REQUESTED("ca-dashboard-enforce-right-to-be-forgotten-requested", Level.NOTICE),
    CA_DEEPLINK_RECEIPT_NOT_FOUND("ca-deeplink-receipt-not-found", Level.NOTICE),
    CA_DEEPLINK_RECEIPT_VIEWED("ca-deeplink-receipt-viewed", Level.NOTICE),

    // MARK: Vault
    DEVICE_VAULT_SAVING_FAILED("device-vault-saving-failed", Level.ERROR),
    /**
     * The device-vault entries cover saving, DSK and data encryption, and key generation, as well
     * as read-side checks. The cloud-vault entries below mirror only the read-side set. Every
     * vault entry, device or cloud, is at ERROR.
     */
    DEVICE_VAULT_DSK_ENCRYPTION_FAILED("device-vault-dsk-encryption-failed", Level.ERROR),
    DEVICE_VAULT_DATA_ENCRYPTION_FAILED("device-vault-data-encryption-failed", Level.ERROR),
    DEVICE_VAULT_KEY_GENERATION_FAILED("device-vault-key-generation-failed", Level.ERROR),
    DEVICE_VAULT_DATA_DECRYPTION_FAILED("device-vault-data-decryption-failed", Level.ERROR),
    DEVICE_VAULT_DATA_HASH_FAILED("device-vault-data-hash-failed", Level.ERROR),
    DEVICE_VAULT_DSK_DECRYPTION_FAILED("device-vault-dsk-decryption-failed", Level.ERROR),
    DEVICE_VAULT_DSK_HASH_FAILED("device-vault-dsk-hash-failed", Level.ERROR),
    DEVICE_VAULT_DSK_LENGTH_INCOMPATIBLE("device-vault-dsk-length-incompatible", Level.ERROR),
    DEVICE_VAULT_VERSION_INCOMPATIBLE("device-vault-version-incompatible", Level.ERROR),
    DEVICE_VAULT_READING_FAILED("device-vault-reading-failed", Level.ERROR),
    DEVICE_VAULT_TYPE_INCOMPATIBLE("device-vault-type-incompatible", Level.ERROR),
    /**
     * These are the cloud counterparts of the device read-side failures: data and DSK decryption,
     * data and DSK hash, DSK length, version, reading and type.
     */
    CLOUD_VAULT_DATA_DECRYPTION_FAILED("cloud-vault-data-decryption-failed", Level.ERROR),
    CLOUD_VAULT_DATA_HASH_FAILED("cloud-vault-data-hash-failed", Level.ERROR),
    CLOUD_VAULT_DSK_DECRYPTION_FAILED("cloud-vault-dsk-decryption-failed", Level.ERROR),
    CLOUD_VAULT_DSK_HASH_FAILED("cloud-vault-dsk-hash-failed", Level.ERROR),
    CLOUD_VAULT_DSK_LENGTH_INCOMPATIBLE("cloud-vault-dsk-length-incompatible", Level.ERROR),
    CLOUD_VAULT_VERSION_INCOMPATIBLE("cloud-vault-version-incompatible", Level.ERROR),
    CLOUD_VAULT_READING_FAILED("cloud-vault-reading-failed", Level.ERROR),
    CLOUD_VAULT_TYPE_INCOMPATIBLE("cloud-vault-type-incompatible", Level.ERROR),
    /**
     * This entry and the next share one message string and differ only in level, so the text alone
     * cannot tell them apart. A scan of values() for a matching message would stop at this WARNING
     * entry, which is declared first. Comparing by constant or by name separates them.
     */
    JSON_SIGNATURE_VERIFICATION_FAILED_WARN("client-json-signature-verification-failed", Level.WARNING),
    JSON_SIGNATURE_VERIFICATION_FAILED_ERROR("client-json-signature-verification-failed", Level.ERROR),

    // MARK: Onboard
    ONBOARD_STARTED("onboard-started", Level.NOTICE),
    ONBOARD_SUCCESS("onboard-success", Level.NOTICE),
    CLIENT_ONBOARDING_AUTH_STARTED("client-onboard-auth-started", Level.NOTICE),
    CLIENT_ONBOARDING_AUTH_FAILED("client-onboard-auth-failed", Level.ERROR),
    CLIENT_ONBOARDING_AUTH_SUCCESS("client-onboard-auth-success", Level.NOTICE),
    CLIENT_ONBOARDING_AUTH_CANCELLED("client-onboard-auth-cancelled", Level.NOTICE),
    CLIENT_ONBOARDING_SERVICE_UNKNOWN("client-onboarding-service-unknown", Level.ERROR),
    CLIENT_ONBOARDING_PCLOUD_UNKNOWN("client-onboarding-pcloud-unknown", Level.ERROR),
    ONBOARD_EXISTING_LIBRARY_STARTED("onboard-existing-library-started", Level.NOTICE),
    ONBOARD_EXISTING_LIBRARY_SUCCESS("onboard-existing-library-success", Level.NOTICE),
    ONBOARD_EXISTING_NO_LIBRARIES_FOUND("onboard-existing-no-libraries-found", Level.NOTICE),
    ONBOARD_EXISTING_LIBRARIES_FOUND("onboard-existing-libraries-found", Level.NOTICE),
    ONBOARD_EXISTING_LIBRARY_CHOSEN("onboard-existing-library-chosen", Level.NOTICE),
    /**
     * A wrong password for an existing library is at NOTICE, while INVALID_PASSWORD_RECEIVED above
     * is at ERROR.
     */
    ONBOARD_EXISTING_LIBRARY_PASSWORD_INCORRECT("onboard-existing-library-password-incorrect", Level.NOTICE),
    ONBOARD_EXISTING_LIBRARY_CANCELLED("onboard-existing-library-cancelled", Level.NOTICE),
    /**
     * Both existing-library failure entries are at ERROR. Every other step in this onboarding flow
     * is NOTICE.
     */
    ONBOARD_EXISTING_LIBRARY_FAILED("onboard-existing-library-failed", Level.ERROR),
    ONBOARD_EXISTING_LIBRARY_FAILED_ALL("onboard-existing-library-failed-all", Level.ERROR),

    // MARK: Multi-Device
    ADD_DEVICE_SUCCESS("add-device-success", Level.NOTICE),
    ADD_DEVICE_REQUEST_FAILED("add-device-request-failed", Level.ERROR),
    ADD_DEVICE_RESPONSE_NO_DATA("add-device-response-no-data", Level.ERROR),
    ADD_DEVICE_RESPONSE_NO_DEVICE_ID("add-device-response-no-device-id", Level.ERROR),
    ADD_DEVICE_RESPONSE_NO_USER_ID("add-device-response-no-user-id", Level.ERROR),
    ADD_USER_SUCCESS("add-user-success", Level.NOTICE),
    ADD_USER_REQUEST_FAILED("add-user-request-failed", Level.ERROR),
    ADD_USER_RESPONSE_NO_DATA("add-user-response-no-data", Level.ERROR),
    /**
     * The message text reads add-use rather than add-user. Match it as written.
     */
    ADD_USER_RESPONSE_NO_LIBRARY_ID("add-use-response-no-library-id", Level.ERROR),

    // MARK: Remove Service
    REMOVE_SERVICE_SELECTED("remove-service-selected", Level.NOTICE),
    REMOVE_SERVICE_TRIGGERED("remove-service-triggered", Level.NOTICE),
    REMOVE_SERVICE_SUCCESS("remove-service-success", Level.NOTICE),
    REMOVE_SERVICE_FAILED("remove-service-failed", Level.ERROR),

    // MARK: Pre-Auth Service
    PREAUTH_SERVICE_CONFIRMED("preauth-service-confirmed", Level.NOTICE),
    PREAUTH_SERVICE_MOREINFO("preauth-service-moreinfo", Level.NOTICE),
    PREAUTH_SERVICE_CANCELLED("preauth-service-cancelled", Level.NOTICE),

    // MARK: UserID Change
    USER_ID_CHANGED("client-userid-changed", Level.NOTICE),

    // MARK: Onboarding
    ONBOARD_LANDING_SCREEN("onboard-landing-screen", Level.NOTICE),
    CLIENT_PASSWORD_STARTED("client-password-started", Level.NOTICE),
    CLIENT_PASSWORD_ACCEPTED("client-password-accepted", Level.NOTICE),
    ONBOARDING_WELCOME_SCREEN("welcome-screen", Level.NOTICE),
    /**
     * This message uses an underscore where its neighbours use hyphens. Match it as written.
     */
    ONBOARDING_STARTED("onboarding_started", Level.NOTICE),
    ONBOARDING_SERVICE_AUTH_STARTED("onboard-service-auth-started", Level.NOTICE),
    ONBOARDING_SIGN_IN_STARTED("signin-started", Level.NOTICE),
    ONBOARDING_SIGN_IN_SUCCESS("signin-success", Level.NOTICE),
    ONBOARDING_SIGN_IN_CANCELLED("signin-cancelled", Level.NOTICE),

    // MARK: Reauth
    REAUTH_SERVICE_PROMPT("reauth-service-prompt", Level.NOTICE),
    REAUTH_SERVICE_REMOVE_SELECTED("reauth-service-remove-selected", Level.NOTICE),
    REAUTH_SERVICE_REAUTH_SELECTED("reauth-service-reauth-selected", Level.NOTICE),
    REAUTH_PCLOUD_PROMPT("reauth-pcloud-prompt", Level.NOTICE),
    REAUTH_PCLOUD_CONNECT_TO_EXISTING("reauth-pcloud-connect-to-existing", Level.NOTICE),
    /**
     * The message text carries an extra prompt segment that the constant name lacks.
     */
    REAUTH_PCLOUD_START_OVER("reauth-pcloud-prompt-start-over", Level.NOTICE),

    // MARK: App Control
    APP_LAUNCHED("app-launched", Level.NOTICE),
    APP_CLOSED("app-closed", Level.NOTICE),
    APP_RESET("app-reset", Level.NOTICE),
    APP_HIDDEN("app-hidden", Level.NOTICE),
    APP_UNHIDDEN("app-unhidden", Level.NOTICE),
    /**
     * Memory warning is the only WARNING entry in the app-control group. The two certificate
     * entries below are its only CRITICAL ones.
     */
    APP_MEMORY_WARNING("app-memory-warning", Level.WARNING),
    APP_VERSION_ENABLED("app-version-enabled", Level.NOTICE),
    APP_VERSION_DISABLED("app-version-disabled", Level.NOTICE),
    APP_CERTIFICATE_NOT_AUTHORISED("app-certificate-not-authorised", Level.CRITICAL),
    APP_CERTIFICATE_MATCH_FAIL("app-certificate-match-fail", Level.CRITICAL),

    // MARK: Reset Library
    RESET_LIBRARY_SELECTED("reset-library-selected", Level.NOTICE),
    RESET_LIBRARY_CANCELED("reset-library-cancelled", Level.NOTICE),
    RESET_LIBRARY_TRIGGERED("reset-library-triggered", Level.NOTICE),
    /**
     * Receiving an incompatible JFS version is at NOTICE, whereas the vault version-incompatible
     * entries are at ERROR.
     */
    INCOMPATIBLE_JFS_VERSION_RECEIVED("client-incompatible-jfs-version-received", Level.NOTICE),

    // MARK: Importer
    IMPORT_STARTED_SCHEDULED("import-started-scheduled", Level.NOTICE),
    IMPORT_STARTED_USER("import-started-user", Level.NOTICE),
    IMPORT_RESUMED("import-resumed", Level.NOTICE),
    IMPORT_FINISHED("import-finished", Level.NOTICE),
    /**
     * The file-download and directory-listing events are the only DEBUG entries in the enum. Every
     * importer problem after them is CRITICAL.
     */
    IMPORT_DOWNLOAD_FILE("import-downloaded-file", Level.DEBUG),
    IMPORT_DOWNLOADED_DIRECTORY_LISTING("import-downloaded-directory-listing", Level.DEBUG),
    IMPORT_CORRUPT_FILE("import-corrupt-file", Level.CRITICAL),
    IMPORT_CORRUPT_FILE_CONTENT("import-corrupt-file-content", Level.CRITICAL),
    IMPORT_OUT_OF_MEMORY_ON_FILE_DOWNLOAD("import-out-of-memory-on-file-download", Level.CRITICAL),
    IMPORT_EMPTY_FILE("import-empty-file", Level.CRITICAL),
    IMPORT_EMPTY_DIRECTORY("import-empty-directory", Level.CRITICAL),
    IMPORT_LIBRARY_MISSING("import-library-missing", Level.CRITICAL),
    IMPORT_FILE_MISSING("import-file-missing", Level.CRITICAL),

    // MARK: Sync
    SYNC_TRIGGERED("client-sync-triggered", Level.NOTICE),
    SYNC_TRIGGER_SUCCEEDED("client-sync-trigger-succeeded", Level.NOTICE),
    /**
     * Every sync entry is at NOTICE, including trigger, sync and cancel failures. Filtering on
     * ERROR or higher therefore will not surface sync failures.
     */
    SYNC_TRIGGER_FAILED("client-sync-trigger-failed", Level.NOTICE),
    SYNC_DAILY_TRIGGERED("client-daily-sync-triggered", Level.NOTICE),
    SYNC_SUCCEEDED("client-sync-succeeded", Level.NOTICE),
    SYNC_FAILED("client-sync-failed", Level.NOTICE),
    SYNC_RECURSIVE_LOOP_SUCCESS("client-recursive-sync-success", Level.NOTICE),
    SYNC_CANCEL_TRIGGERED("client-sync-cancel-triggered", Level.NOTICE),
    SYNC_CANCEL_SUCCEEDED("client-sync-cancel-succeeded", Level.NOTICE),
    SYNC_CANCEL_FAILED("client-sync-cancel-failed", Level.NOTICE),

    // MARK: Discovery
    INVALID_SERVICE_REFERENCE("discovery-service-reference-invalid", Level.ERROR),

    // MARK: Library
    SWIPE_TO_ORIGINAL("swipe-to-original", Level.NOTICE),
    /**
     * All Library-group interaction events are at NOTICE.
     */
    SWIPE_TO_SHARE("swipe-to-share", Level.NOTICE),
    SWIPE_TO_COMMENTS("swipe-to-comments", Level.NOTICE),
    SWIPE_TO_CLOSE("swipe-to-close", Level.NOTICE),
    TAP_TO_ZOOM("tap-to-zoom", Level.NOTICE),
    PINCH_TO_ZOOM("pinch-to-zoom", Level.NOTICE),
    SETTINGS_SELECTED("settings-selected", Level.NOTICE),
    CONTENT_ITEM_LIMIT_REACHED("content-item-limit-reached", Level.NOTICE),
    TAP_TO_SHARE("tap-to-share", Level.NOTICE),
    TAP_CLOSE_SETTINGS("tap-close-settings", Level.NOTICE),
    SEARCH_SELECTED("search-selected", Level.NOTICE),
    TAP_CLOSE_SEARCH("tap-close-search", Level.NOTICE),
    EDIT_TILES_SELECTED("edit-tiles-selected", Level.NOTICE),
    TAP_DONE_EDIT_TILES("tap-done-edit-tiles", Level.NOTICE),
    TAP_CLOSE_SEARCH_TILE("tap-close-search-tile", Level.NOTICE),
    TAP_CLOSE_MAP_TILE("tap-close-map-tile", Level.NOTICE),
    TAP_CLOSE_ACTIVITY_TILE("tap-close-activity-tile", Level.NOTICE),
    TAP_SEARCH_TILE("tap-search-tile", Level.NOTICE),
    TAP_MAP_TILE("tap-map-tile", Level.NOTICE),
    TAP_ACTIVITY_TILE("tap-activity-tile", Level.NOTICE),
    TAP_PERFORM_SEARCH("tap-perform-search", Level.NOTICE),
    SAVE_TILE_SELECTED("save-tile-selected", Level.NOTICE),
    RESET_SEARCH_SELECTED("reset-search-selected", Level.NOTICE),
    TAP_CONTENT_ITEM_DETAIL("tap-content-item-detail", Level.NOTICE),
    TAP_YES_ANOTHER_ACCOUNT("tap-yes-another-account", Level.NOTICE),
    TAP_NO_ANOTHER_ACCOUNT("tap-no-another-account", Level.NOTICE),
    TAP_GO_TO_SEARCH("tap-go-to-search", Level.NOTICE),
    TAP_TOGGLE_TEXT_POSTS("tap-toggle-text-posts", Level.NOTICE),
    TAP_SAVE_TILE_TITLE("tap-save-tile-title", Level.NOTICE),
    TAP_CANCEL_SAVE_TILE("tap-cancel-save-tile", Level.NOTICE),
    TAP_SEARCH_FROM_DETAIL("tap-search-from-detail", Level.NOTICE),
    VIDEO_PLAYBACK_STARTED("video-playback-started", Level.NOTICE),
    SCROLLBAR_SCROLL_START("scrollbar-scroll-start", Level.NOTICE),
    SCROLLBAR_SCROLL_STOP("scrollbar-scroll-stop", Level.NOTICE),

    // MARK: Search
    SEARCH_PERFORMED("search-performed", Level.NOTICE),
    /**
     * The message text of this entry is distinct from RESET_SEARCH_SELECTED in the Library group,
     * so the two are reported as separate events.
     */
    SEARCH_RESET_SELECTED("search-reset-selected", Level.NOTICE),
    SEARCH_OPENED("search-opened", Level.NOTICE),
    SEARCH_CANCELLED("search-cancelled", Level.NOTICE),

    // MARK: Demo Library
    DEMO_LIBRARY_ONBOARDING_STARTED("demo-library-onboarding-started", Level.NOTICE),

    // MARK: Miscellaneous
    VIEW_LAUNCHED("view-launched", Level.NOTICE),
    VIEW_CLOSED("view-closed", Level.NOTICE),
    /**
     * The last entry has no trailing semicolon. New entries go before it, separated by commas.
     * Adding functions or properties to the enum requires a semicolon after the final entry.
     */
    ARGON_ERROR_ENCOUNTERED("argon-error-encountered", Level.ERROR)
}
