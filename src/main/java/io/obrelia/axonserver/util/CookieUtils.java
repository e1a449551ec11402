/*
 * Cookie helpers for servlet requests and responses. addCookie and deleteCookie both use path "/",
 * so a delete overwrites the cookie that addCookie wrote. serialize and deserialize are a matched
 * pair: Java serialization wrapped in URL-safe Base64, read back through a class filter.
 */
package io.obrelia.axonserver.util;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.springframework.util.SerializationUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

/**
 * Reads, writes and removes the cookies of HTTP requests; objects go in a cookie serialized and base64 encoded, and
 * are read back only when made of the classes that an OAuth2 authorization request holds.
 */
public class CookieUtils {

    /**
     * A single * matches classes in that package only, ** also matches subpackages, and the final
     * !* rejects every other class; a rejection surfaces as an IOException.
     */
    private static final ObjectInputFilter COOKIE_CLASSES = ObjectInputFilter.Config.createFilter(
            "java.lang.*;java.util.*;org.springframework.security.oauth2.core.**;!*");

    private CookieUtils() {
    }

    public static Optional<Cookie> getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return Optional.empty();
        }
        // Names are compared case-sensitively, and only the first of any duplicate cookies is
        // returned.
        return Arrays.stream(cookies).filter(cookie -> cookie.getName().equals(name)).findFirst();
    }

    public static void addCookie(HttpServletResponse response, String name, String value, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        cookie.setHttpOnly(true);
        // maxAge is in seconds; a negative value makes a session cookie.
        cookie.setMaxAge(maxAge);
        response.addCookie(cookie);
    }

    public static void deleteCookie(HttpServletRequest request, HttpServletResponse response, String name) {
        getCookie(request, name).ifPresent(cookie -> {
            // The path is set again because cookies read from a request carry none, and maxAge 0
            // tells the browser to drop the cookie. If the request has no such cookie, nothing is
            // sent.
            cookie.setValue("");
            cookie.setPath("/");
            cookie.setMaxAge(0);
            response.addCookie(cookie);
        });
    }

    public static String serialize(Serializable object) {
        return Base64.getUrlEncoder().encodeToString(SerializationUtils.serialize(object));
    }

    public static <T> T deserialize(Cookie cookie, Class<T> type) {
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.getUrlDecoder().decode(cookie.getValue())))) {
            // The filter must be set before the first read; the stream refuses it once reading has
            // begun.
            in.setObjectInputFilter(COOKIE_CLASSES);
            // A different class fails here with an uncaught ClassCastException.
            return type.cast(in.readObject());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to deserialize object", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Failed to deserialize object type", e);
        }
    }
}
