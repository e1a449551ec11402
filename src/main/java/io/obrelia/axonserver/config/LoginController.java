/*
 * Builds the model and view for the /login page on each request. The optional error, no-account
 * and logout flags each add one attribute when present. The version, product name and external
 * login list are then always added, and a view name is set. Attribute keys and the view name are
 * resolved through g lookups on ApplicationChangesHandler and SerializedEvent.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.enterprise.replication.admin.ApplicationChangesHandler;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.util.ObjectUtils;
import io.obrelia.axonserver.version.VersionInfoProvider;

import java.util.Collections;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class LoginController {

    private final VersionInfoProvider versionInfoProvider;
    private final ExternalLoginsProvider externalLoginsProvider;

    public LoginController(VersionInfoProvider versionInfoProvider,
                           ExternalLoginsProvider externalLoginsProvider) {
        this.versionInfoProvider = versionInfoProvider;
        this.externalLoginsProvider = externalLoginsProvider;
    }

    /**
     * Only presence matters for the three flags: an absent parameter is null and skips its branch,
     * while a bare one such as ?logout still counts.
     */
    @RequestMapping(value = "/login")
    public ModelAndView login(@RequestParam(value = "error", required = false) String error,
                              @RequestParam(value = "no-account", required = false) String noaccount,
                              @RequestParam(value = "logout", required = false) String logout) {
        ModelAndView model = new ModelAndView();

        if (error != null) {
            model.addObject("", ApplicationChangesHandler.g(""));
        }

        if (noaccount != null) {
            model.addObject("", SerializedEvent.g(""));
        }

        if (logout != null) {
            model.addObject(ApplicationChangesHandler.g(""), SerializedEvent.g(""));
        }
        model.addObject(ApplicationChangesHandler.g(""), versionInfoProvider.get().getVersion());
        model.addObject("", versionInfoProvider.get().getProductName());
        // Falls back to an empty list when the provider returns nothing, so the view gets a list
        // for this attribute.
        model.addObject(SerializedEvent.g(""),
                        ObjectUtils.getOrDefault(externalLoginsProvider.get(), Collections
                                .emptyList())
        );

        model.setViewName(ApplicationChangesHandler.g(""));
        return model;
    }
}
