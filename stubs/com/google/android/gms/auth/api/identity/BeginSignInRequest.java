// Stand-in for Google's sign-in request; the builders keep what they are given.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    /**
     * Unlike the real request, this stub has no getters, so nothing reads these settings.
     */
    private GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    private boolean autoSelectEnabled;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final BeginSignInRequest request = new BeginSignInRequest();

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            request.googleIdTokenRequestOptions = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            request.autoSelectEnabled = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return request;
        }
    }

    public static class GoogleIdTokenRequestOptions {
        private boolean supported;
        private String serverClientId;
        private boolean filterByAuthorizedAccounts;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final GoogleIdTokenRequestOptions options = new GoogleIdTokenRequestOptions();

            public Builder setSupported(boolean supported) {
                options.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                options.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                options.filterByAuthorizedAccounts = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return options;
            }
        }
    }
}
