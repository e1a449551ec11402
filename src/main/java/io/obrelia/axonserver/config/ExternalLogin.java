/*
 * Immutable description of an external login option: image, url, name and an auto-redirect flag,
 * exposed through getters only.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.KeepNames;

@KeepNames
public class ExternalLogin {

    private final String name;
    private final boolean autoRedirect;
    private final String image;
    private final String url;

    public String getName() {
        return name;
    }

    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    /**
     * Parameter order is image, url, name, unlike the field order; auto-redirect defaults to
     * false.
     */
    public ExternalLogin(String image, String url, String name) {
        this(image, url, name, false);
    }

    public String getUrl() {
        return url;
    }

    public ExternalLogin(String image, String url, String name, boolean autoRedirect) {
        this.image = image;
        this.url = url;
        this.name = name;
        this.autoRedirect = autoRedirect;
    }

    public String getImage() {
        return image;
    }
}
