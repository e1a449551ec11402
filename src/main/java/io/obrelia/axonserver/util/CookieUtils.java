/*
 * Static helpers around servlet cookies: finding one by name, adding a site-wide HttpOnly cookie,
 * removing one by sending it back expired, and writing objects as cookie text through Java
 * serialization and URL-safe Base64. serialize and deserialize are the two halves of one round
 * trip, so both must keep the same encoding.
 */
package io.obrelia.axonserver.util;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.springframework.util.SerializationUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

/**
 * Reads, writes and removes the cookies of HTTP requests; objects go in a cookie serialized and base64 encoded.
 */
public class CookieUtils {

    private CookieUtils() {
    }

    public static Optional<Cookie> getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        // The servlet API returns null, not an empty array, when the request carries no cookies.
        if (cookies == null) {
            return Optional.empty();
        }
        // Names match case-sensitively, and with duplicate names the first cookie in request order
        // wins.
        return Arrays.stream(cookies).filter(cookie -> cookie.getName().equals(name)).findFirst();
    }

    public static void addCookie(HttpServletResponse response, String name, String value, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        // Path / makes the browser send the cookie with every request to this host, not only below
        // the current path.
        cookie.setPath("/");
        cookie.setHttpOnly(true);
        // maxAge is in seconds; a negative value makes a session cookie and zero deletes the
        // cookie.
        cookie.setMaxAge(maxAge);
        response.addCookie(cookie);
    }

    public static void deleteCookie(HttpServletRequest request, HttpServletResponse response, String name) {
        getCookie(request, name).ifPresent(cookie -> {
            // The browser matches a deletion by name and path, so the path is set to / as in
            // addCookie, and max age 0 tells it to remove the cookie. A cookie that the request
            // does not carry is left alone.
            cookie.setValue("");
            cookie.setPath("/");
            cookie.setMaxAge(0);
            response.addCookie(cookie);
        });
    }

    public static String serialize(Serializable object) {
        return Base64.getUrlEncoder().encodeToString(SerializationUtils.serialize(object));
    }

    @SuppressWarnings("deprecation")
    public static <T> T deserialize(Cookie cookie, Class<T> type) {
        return type.cast(SerializationUtils.deserialize(Base64.getUrlDecoder().decode(cookie.getValue())));
    }
}
