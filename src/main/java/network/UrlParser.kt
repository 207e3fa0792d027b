package network

import okhttp3.HttpUrl.Companion.toHttpUrl

/** A parsed web address (documents and images the server names); [url] and toString() give it back as text. */
class UrlParser private constructor(val url: String) {

    override fun toString(): String = url

    companion object {
        /** Parses this text as an http(s) address; throws IllegalArgumentException when it is not one. */
        fun String.asUrl(): UrlParser = UrlParser(toHttpUrl().toString())
    }
}
