/*
 * Defines user change events: one interface that exposes the affected user's name, and separate
 * update and delete events for ordinary users and for admin users. The admin events also carry a
 * proxied flag and an optional Authentication, which is read only when the event is turned into
 * text by toString.
 */
package io.obrelia.axonserver.applicationevents;

import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminUser;

public abstract class UserEvents {


    public interface UserEvent {

        String name();
    }

    public static class UserUpdated implements UserEvent {
        private final String name;

        public UserUpdated(String name) {
            this.name = name;
        }

        @Override
        public String name(){
            return name;
        }

        @Override
        public String toString() {
            return "UserUpdated{" +
                       "user=" + name +
                       '}';
        }
    }

    /**
     * Unlike the other three events, this class has no toString override, so logging it shows the
     * default Object form rather than the name.
     */
    public static class UserDeleted implements UserEvent {

        private final String name;

        public UserDeleted(String name) {
            this.name = name;
        }

        @Override
        public String name() {
            return name;
        }
    }

    public static class AdminUserUpdated implements UserEvent {

        private final AdminUser user;
        private final boolean proxied;
        /**
         * No getter reads this field; it is used only by toString and may be null.
         */
        private final Authentication implementer;

        public AdminUserUpdated(AdminUser user, boolean proxied) {
            // Leaves implementer null, so toString then prints "implementer=null".
            this(user, proxied, null);
        }

        public AdminUserUpdated(AdminUser user, boolean proxied, Authentication implementer) {
            this.user = user;
            this.proxied = proxied;
            this.implementer = implementer;
        }

        public AdminUser user() {
            return user;
        }

        public boolean proxied() {
            return proxied;
        }

        @Override
        public String name() {
            // The name is not stored separately but read from the wrapped AdminUser, so a null
            // user makes this call throw a NullPointerException.
            return user().getUserName();
        }

        @Override
        public String toString() {
            return "AdminUserUpdated{" +
                    "user=" + user +
                    ", proxied=" + proxied +
                    ", implementer=" + implementer +
                    '}';
        }
    }

    public static class AdminUserDeleted implements UserEvent {

        private final String name;
        private final boolean proxied;
        private final Authentication implementer;

        public AdminUserDeleted(String name, boolean proxied) {
            // Like the admin update event, this leaves implementer null; proxied is kept as given
            // and is readable through proxied().
            this(name, proxied, null);
        }

        public AdminUserDeleted(String name, boolean proxied, Authentication implementer) {
            this.name = name;
            this.proxied = proxied;
            this.implementer = implementer;
        }

        @Override
        public String name() {
            return name;
        }

        public boolean proxied() {
            return proxied;
        }

        @Override
        public String toString() {
            return "AdminUserDeleted{" +
                    "name='" + name + '\'' +
                    ", proxied=" + proxied +
                    ", implementer=" + implementer +
                    '}';
        }
    }

    public static String decode(String s) {
        return s;
    }
}
