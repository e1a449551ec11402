/*
 * Pairs a client's identification with its access token and converts both to and from a single
 * bearer header string, so encoding and parsing must agree on the colon-separated cluster, node
 * and token layout.
 */
package io.obrelia.console.client.axonserver.api

data class ObreliaConsoleClientAuthentication(
    val identification: ObreliaConsoleClientIdentification,
    val accessToken: String,
) {
    fun toBearerToken(): String {
        return "Bearer ${identification.clusterId}:${identification.nodeName}:${accessToken}"
    }

    companion object {
        fun fromBearerToken(token: String): ObreliaConsoleClientAuthentication {
            if (!token.startsWith("Bearer ")) {
                throw IllegalArgumentException("Invalid token format")
            }

            val actualToken = token.removePrefix("Bearer ")

            // Example: "Bearer c:n:t" gives [c, n, t], but trailing empty pieces are dropped, so
            // "c:n:" yields two parts and throws.
            val tokenParts = actualToken.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (tokenParts.size != 3) {
                throw IllegalArgumentException("Invalid token format")
            }

            return ObreliaConsoleClientAuthentication(
                identification = ObreliaConsoleClientIdentification(tokenParts[0], tokenParts[1]),
                accessToken = tokenParts[2],
            )
        }
    }
}
