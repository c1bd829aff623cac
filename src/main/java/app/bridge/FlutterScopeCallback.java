/*
 * Uses one stored string two ways: supply always throws PluginException carrying it as the
 * message, and run passes it with the Sentry scope to SentryFlutterPlugin.Companion.b.
 */
package app.bridge;

import app.errors.PluginException;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.flutter.SentryFlutterPlugin;

public final class FlutterScopeCallback implements ThrowingSupplier, ScopeCallback {
    public final String locale;

    public FlutterScopeCallback(String locale) {
        this.locale = locale;
    }

    @Override
    public final Object supply() {
        throw new PluginException(this.locale);
    }

    @Override
    public final void run(IScope iScope) {
        SentryFlutterPlugin.Companion.b(this.locale, iScope);
    }
}
