/*
 * Holds a Drive account's optional name, type, access token and union id.
 */
package drive.auth

data class DriveAccount(
    val name: String? = null,
    val type: String? = null,
    val accessToken: String? = null,
    val unionId: String? = null
)
