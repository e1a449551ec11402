package io.obrelia.axonserver.diagnostics;

/**
 * Bean providing the options for generating a diagnostics package
 *
 */
public class DiagnosticsOptions {

    private final boolean enabled;

    /**
     * Returns the enabled flag of the diagnostics package,
     * defaults to true
     * @return the enabled flag
     */
    public boolean getEnabled() {
        return enabled;
    }

    public static Builder builder()
    {
        return new Builder();
    }


    private DiagnosticsOptions(Builder diagnosticsOptions) {
            enabled = diagnosticsOptions.enabled;
        }

    public static class Builder {
        private boolean enabled = true;
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DiagnosticsOptions build() {return new DiagnosticsOptions(this);}
    }
}
