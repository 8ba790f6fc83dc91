package common.util.log

/**
 * The project's log facade. Every call goes to the orhanobut Logger and so to the SecLogger
 * adapter that VpnlibCore adds, which prints to logcat.
 */
object Logger {
    @JvmStatic
    fun log(message: String) = com.orhanobut.logger.Logger.d(message)

    @JvmStatic
    fun d(message: String) = com.orhanobut.logger.Logger.d(message)

    @JvmStatic
    fun debug(message: String) = com.orhanobut.logger.Logger.d(message)

    @JvmStatic
    fun print(message: String) = com.orhanobut.logger.Logger.d(message)

    @JvmStatic
    fun info(message: String) = com.orhanobut.logger.Logger.i(message)

    @JvmStatic
    fun warn(message: String) = com.orhanobut.logger.Logger.w(message)

    @JvmStatic
    fun e(message: String) = com.orhanobut.logger.Logger.e(message)

    @JvmStatic
    fun error(message: String) = com.orhanobut.logger.Logger.e(message)

    @JvmStatic
    fun error(throwable: Throwable?, message: String) = com.orhanobut.logger.Logger.e(throwable, message)

    @JvmStatic
    fun exception(throwable: Throwable?, message: String) = com.orhanobut.logger.Logger.e(throwable, message)
}

/** Logs this text as an error. */
fun String.logE() = Logger.e(this)
