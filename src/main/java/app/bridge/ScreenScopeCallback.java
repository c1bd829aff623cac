/*
 * Holds one screen name: run sets it as the Sentry scope's screen, and supply never returns,
 * throwing PluginException with that name as its message.
 */
package app.bridge;

import app.errors.PluginException;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class ScreenScopeCallback implements ThrowingSupplier, ScopeCallback {
    public final String screenName;

    public ScreenScopeCallback(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public final Object supply() {
        throw new PluginException(this.screenName);
    }

    @Override
    public final void run(IScope iScope) {
        iScope.setScreen(this.screenName);
    }
}
