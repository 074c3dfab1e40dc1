package standin

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.logger.common.Logger
import com.lansalor.logger.ArloLog
import org.junit.rules.ExternalResource

/**
 * For plain JUnit tests, which never start Android and so never run the app's `AppSingleton.onCreate`,
 * where the app sets up its loggers (ArloLog refuses to log without one): for the test's run, ArloLog
 * writes to the test's standard error, as the app's system logger writes to logcat.
 * Use: `@get:Rule val logging = JvmLogging()`. Robolectric tests need none: the app starts its own.
 */
class JvmLogging : ExternalResource() {

    private val logger = object : Logger {
        override fun log(level: Int, context: ArloContext, tag: String, message: String?, throwable: Throwable?) {
            System.err.println("${"AEWIDV".getOrElse(level) { '?' }}/$tag: $message")
            throwable?.printStackTrace()
        }
    }

    override fun before() = ArloLog.addLogger(logger)

    override fun after() = ArloLog.removeLogger(logger)
}
