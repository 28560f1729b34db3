/*
 * Keeps the Graph base URL and request path pieces; API_ROOT joins the private version into
 * v1.0/me/ at compile time.
 */
package me.digi.app.domain.di.onedrive

class OneDriveConstants {
    companion object {
        const val BASE_URL: String = "https://graph.microsoft.com/"
        private const val API_VERSION: String = "v1.0"
        const val API_ROOT: String = "$API_VERSION/me/"
        const val OAUTH_TAG: String = "bearer"
        const val DRIVE_VAULT_PATH: String = "vault"
    }
}
