/*
 * Defines deleted and updated events for an application, each carrying only the application name
 * through a shared abstract base.
 */
package io.obrelia.axonserver.access.application;

public class AppEvents {

    public static class AppDeleted extends AppBaseEvent {

        public AppDeleted(String appName) {
            super(appName);
        }
    }

    public static class AppUpdated extends AppBaseEvent {

        public AppUpdated(String appName) {
            super(appName);
        }
    }

    /**
     * Being abstract, this base is only used through its two subclasses.
     */
    public abstract static class AppBaseEvent {

        private final String appName;

        protected AppBaseEvent(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }
}
