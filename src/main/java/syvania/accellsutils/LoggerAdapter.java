/*
 * Thin wrapper over one SLF4J logger that formats each message with String.format before logging,
 * so placeholders are %s or %d rather than SLF4J braces. Only null params skips formatting.
 * Calling with no params passes an empty array, so a literal percent sign must be written %%.
 */
package syvania.accellsutils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerAdapter {
    private Logger logger;

    public static LoggerAdapter getLogger(String name) {
        return new LoggerAdapter(name);
    }

    public static LoggerAdapter getLogger(Class<?> clazz) {
        return new LoggerAdapter(clazz);
    }

    private LoggerAdapter(Class<?> clazz) {
        this.logger = LoggerFactory.getLogger(clazz);
    }

    private LoggerAdapter(String name) {
        this.logger = LoggerFactory.getLogger(name);
    }

    /**
     * Overload resolution picks this method for an AlveriaException argument, so the message gets
     * the "[error: code]" prefix.
     */
    public void error(String desc, AlveriaException ex, Object... params) {
        // Unlike most overloads, this one formats even when error logging is off.
        if (params != null) {
            desc = String.format(desc, params);
        }
        if (ex != null) {
            desc = String.format("[error: %d] %s", Integer.valueOf(ex.getErrorCode()), desc);
        }
        this.logger.error(desc, ex);
    }

    public void error(String desc, Throwable ex, Object... params) {
        String message;
        if (params != null) {
            message = String.format(desc, params);
        } else {
            message = desc;
        }
        this.logger.error(message, ex);
    }

    public void error(String desc, Object... params) {
        String message;
        if (params != null) {
            message = String.format(desc, params);
        } else {
            message = desc;
        }
        this.logger.error(message);
    }

    /**
     * Same "[error: code]" prefix as the error overload, but it is built even when debug is
     * disabled.
     */
    public void debug(String desc, AlveriaException ex, Object... params) {
        if (params != null) {
            desc = String.format(desc, params);
        }
        if (ex != null) {
            desc = String.format("[error: %d] %s", Integer.valueOf(ex.getErrorCode()), desc);
        }
        this.logger.debug(desc, ex);
    }

    public void debug(String desc, Throwable ex, Object... params) {
        // The level check comes first, so formatting costs nothing when debug is off.
        if (this.logger.isDebugEnabled()) {
            if (params != null) {
                desc = String.format(desc, params);
            }
            this.logger.debug(desc, ex);
        }
    }

    public void debug(String desc, Object... params) {
        if (this.logger.isDebugEnabled()) {
            if (params != null) {
                desc = String.format(desc, params);
            }
            this.logger.debug(desc);
        }
    }

    public void info(String desc, Object... params) {
        if (params != null) {
            desc = String.format(desc, params);
        }
        this.logger.info(desc);
    }

    public void warn(String desc, Throwable ex, Object... params) {
        if (params != null) {
            desc = String.format(desc, params);
        }
        this.logger.warn(desc, ex);
    }

    public void warn(String desc, Object... params) {
        if (params != null) {
            desc = String.format(desc, params);
        }
        this.logger.warn(desc);
    }

    public boolean isDebugEnabled() {
        return this.logger.isDebugEnabled();
    }
}
