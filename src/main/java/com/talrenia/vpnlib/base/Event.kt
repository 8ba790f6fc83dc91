package com.talrenia.vpnlib.base

/** A value sent through LiveData that is handed out once: later reads get null. */
open class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
