/*
 * Holds one message string for two uses: configure passes it with the Sentry options to Sentry.c,
 * while supply never returns and instead throws PluginException carrying that message.
 */
package app.bridge;

import app.errors.PluginException;

import io.sentry.Sentry;
import io.sentry.SentryOptions;

public final class OptionsConfigurer implements ThrowingSupplier, Sentry.OptionsConfiguration {
    public final String message;
    public final int variant;

    public OptionsConfigurer(String message, int variant) {
        this.variant = variant;
        this.message = message;
    }

    @Override
    public final void configure(SentryOptions sentryOptions) {
        Sentry.c(this.message, sentryOptions);
    }

    @Override
    public final Object supply() {
        // Every variant throws the same exception with the same message.
        throw new PluginException(this.message);
    }
}
