// Stand-in for the lock SDK's ApiConfiguration: the application it runs for.
package com.assaabloy.mobilekeys.api;

/**
 * Keeps only the application id; the builder discards any given description.
 */
public class ApiConfiguration {

    private final String applicationId;

    private ApiConfiguration(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static class Builder {
        private String applicationId;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(applicationId);
        }
    }
}
