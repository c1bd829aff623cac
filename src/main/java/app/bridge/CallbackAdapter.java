/*
 * Adapts one stored target object to a dozen single-method callback interfaces, so one instance
 * can be passed to camera, location, Flutter channel, Sentry or player code as needed. Each
 * callback casts target to the type that callback needs and forwards it to a static helper or one
 * of its methods, with any incoming argument. The caller must build the adapter with a target
 * whose runtime type matches the callback that will actually fire; a mismatch fails with
 * ClassCastException only when that callback runs.
 */
package app.bridge;

import android.util.Range;

import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.camera.camera2.impl.D_2;
import androidx.camera.core.B_2;
import androidx.camera.core.ZoomState;
import androidx.camera.core.imagecapture.CameraCapturePipeline;
import androidx.camera.core.impl.AdapterCameraInfo;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.streamsharing.VirtualCameraControl;

import app.arch.ValueMapper;
import app.common.api.ApiResponse;
import app.concurrent.FutureAdapter;
import app.errors.PluginException;
import app.futures.PendingFuture;
import app.inject.InstanceSource;
import app.location.ServiceStatusRequest;
import app.location.errors.LocationError;
import app.location.settings.SettingsReply;
import app.location.settings.SettingsStates;
import app.mediacommon.ListenerRegistry;
import app.playback.PlaybackSnapshot;
import app.player.PlayerApi;
import app.tasks.CompletionListener;
import app.tasks.SuccessListener;
import app.tasks.TaskResult;

import dev.steenbakker.mobile_scanner.MobileScanner;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.pathprovider.Messages;
import io.flutter.plugins.urllauncher.UrlLauncherApi;
import io.sentry.C_2;
import io.sentry.IScope;
import io.sentry.JsonObjectReader;
import io.sentry.PropagationContext;
import io.sentry.ScopeCallback;
import io.sentry.W0_2;
import io.sentry.util.LazyEvaluator;

import java.util.concurrent.ExecutionException;

public final class CallbackAdapter implements ThrowingSupplier, InstanceSource, ValueMapper, FutureAdapter.Resolver, AsyncFunction, SuccessListener, BasicMessageChannel.MessageHandler, C_2.b_2, LazyEvaluator.Evaluator, ScopeCallback, ListenerRegistry.Event, CompletionListener {
    /**
     * Cast differently in each callback, for example to a String in supply, a ServiceStatusRequest
     * in onComplete and a Range in map; no method checks its type before casting.
     */
    public final Object target;
    /**
     * Read only by onMessage to choose the Flutter API that handles a channel message; other
     * callbacks ignore it.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final PendingFuture apply(Object obj) throws InterruptedException, ExecutionException {
        // Hands the target future and the incoming capture pipeline to VirtualCameraControl.c and
        // returns the future that helper produces.
        return VirtualCameraControl.c((PendingFuture) this.target, (CameraCapturePipeline) obj);
    }

    @Override
    public final Object attachCompleter(FutureAdapter.Completer completer) {
        // The completer and the target repository go to CameraRepository.b; whatever it returns
        // becomes this resolver's result.
        return CameraRepository.b((CameraRepository) this.target, completer);
    }

    @Override
    public final Object f() {
        return ((JsonObjectReader) this.target).Z();
    }

    @Override
    public final Object supply() {
        // Never returns normally: every call throws PluginException with the target string as its
        // message.
        throw new PluginException((String) this.target);
    }

    @Override
    public final Object get() {
        return UseCaseCameraConfig.a((UseCaseCameraConfig) this.target);
    }

    /**
     * Passes the playback error stored in the target snapshot to one listener; registry code calls
     * this once per registered PlayerApi.EventListener.
     */
    @Override
    public final void invoke(Object obj) {
        ((PlayerApi.EventListener) obj).onPlayerError(((PlaybackSnapshot) this.target).playbackError);
    }

    @Override
    public final Object evaluate() {
        // Returns the stored target itself, so the lazy evaluator yields an object that already
        // exists instead of computing a new one.
        return (W0_2) this.target;
    }

    @Override
    public final void onComplete(TaskResult task) {
        ServiceStatusRequest request = (ServiceStatusRequest) this.target;
        // A failed settings task is answered on the channel as a locationServicesDisabled error,
        // not as false.
        if (!task.isSuccessful()) {
            LocationError error = LocationError.locationServicesDisabled;
            request.result.error(error.toString(), error.description(), null);
            return;
        }
        // A null reply skips the block below and reaches the same locationServicesDisabled error
        // as a failed task.
        ApiResponse response = (SettingsReply) task.getResult();
        if (response != null) {
            SettingsStates states = response.value.states;
            // Null states count as neither provider usable, so the answer is false rather than an
            // error.
            boolean gpsUsable = states != null && states.gpsUsable;
            boolean networkUsable = states != null && states.networkUsable;
            // One usable provider is enough: gps false and network true sends success(true); both
            // false sends success(false).
            if (gpsUsable || networkUsable) {
                request.result.success(true);
                return;
            } else {
                request.result.success(false);
                return;
            }
        }
        LocationError error = LocationError.locationServicesDisabled;
        request.result.error(error.toString(), error.description(), null);
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Example: kind 7 routes to the path provider handler, kind 8 to shared preferences, and
        // any kind not listed, such as 0, to the URL launcher.
        switch (this.kind) {
            case 6:
                ImagePickerApi.Companion.d((ImagePickerApi) this.target, obj, reply);
                return;
            case 7:
                Messages.PathProviderApi.e((Messages.PathProviderApi) this.target, obj, reply);
                return;
            case 8:
                io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi.g((io.flutter.plugins.sharedpreferences.Messages.SharedPreferencesApi) this.target, obj, reply);
                return;
            default:
                UrlLauncherApi.Companion.f((UrlLauncherApi) this.target, obj, reply);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        MobileScanner.c((D_2) this.target, obj);
    }

    @Override
    public final void run(IScope iScope) {
        // The scope and the target propagation context are wrapped in a B_2 that is handed to the
        // scope's withPropagationContext.
        iScope.withPropagationContext(new B_2(iScope, (PropagationContext) this.target));
    }

    @Override
    public final Object map(Object obj) {
        // Combines the target range with the incoming zoom state through AdapterCameraInfo.b and
        // returns its value.
        return AdapterCameraInfo.b((Range) this.target, (ZoomState) obj);
    }
}
