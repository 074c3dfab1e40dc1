/*
 * Static one-line forwards to platform methods on splash screen views, character sequences and the
 * location manager, keeping no state and passing arguments through unchanged.
 */
package kotlin

import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.window.SplashScreenView
import java.time.Duration
import java.time.Instant
import java.util.concurrent.Executor
import java.util.function.Consumer
import java.util.stream.IntStream

/** Static helpers that forward to newer platform APIs. */
public object UByteExternalSyntheticBackport0 {
    @JvmStatic
    public fun iconAnimationDuration(view: SplashScreenView): Duration? {
        return view.iconAnimationDuration
    }

    @JvmStatic
    public fun iconAnimationStart(view: SplashScreenView): Instant? {
        return view.iconAnimationStart
    }

    @JvmStatic
    public fun chars(sequence: CharSequence): IntStream {
        // The cast reaches Java's chars(), which streams UTF-16 code units, so a surrogate pair
        // yields two values.
        return (sequence as java.lang.CharSequence).chars()
    }

    @JvmStatic
    public fun getCurrentLocation(
        manager: LocationManager,
        provider: String,
        signal: CancellationSignal?,
        executor: Executor,
        consumer: Consumer<Location>
    ) {
        // The location is handed to consumer, run on executor; signal may be null.
        manager.getCurrentLocation(provider, signal, executor, consumer)
    }

    @JvmStatic
    public fun codePoints(sequence: CharSequence): IntStream {
        // Unlike chars(), codePoints() merges each valid surrogate pair into one value.
        return (sequence as java.lang.CharSequence).codePoints()
    }
}
