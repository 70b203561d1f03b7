/*
 * Turns a link string into an instance of the first nested class of a holder class whose
 * LandingScheme pattern matches the link's host and path. parse normalises the link with
 * regularUrl and matches it with equals. The matched class is built with its no-argument
 * constructor. Values from "{name}" path segments and from query parameters are then written into
 * same-named public fields through setValue.
 */
package com.weldano.minit.scene.common.landing

import android.net.Uri
import android.text.TextUtils
import com.weldano.minit.utils.DebugLog
import java.lang.reflect.Field

object LandingParser {

  private const val SEPARATOR = "/"
  private const val QUERY = "?"
  private const val ALLOCATE = "="

  fun <T> parse(landingInterface: Class<*>, resUrl: String): T? {
    if (TextUtils.isEmpty(resUrl)) {
      return null
    }

    val uri = Uri.parse(regularUrl(resUrl)) ?: return null

    for (declaredClass in landingInterface.classes) {
      val schemeAnnotation = declaredClass.getAnnotation(LandingScheme::class.java)
      if (schemeAnnotation != null) {

        if (TextUtils.isEmpty(schemeAnnotation.value)) {
          return null
        }

        if (equals(schemeAnnotation.value, uri)) {
          // A failing constructor or cast is swallowed, and scanning moves on to the next nested
          // class.
          try {
            val item = declaredClass.getConstructor().newInstance() as LandingHandler.Scheme.BaseLandingItem
            if (containsQuery(schemeAnnotation.value)) {
              insertParam(schemeAnnotation.value, uri, item)
            }
            insertQuery(uri, item)
            return item as T

          } catch (e: Throwable) {
          }
        }
      }
    }
    return null
  }

  /**
   * Drops one leading slash and splits the whole pattern, host included; trailing empty pieces are
   * removed, so "/event/list/" gives ["event", "list"].
   */
  private fun commands(scheme: String): List<String> {
    var url = scheme
    if (url.startsWith(SEPARATOR)) {
      url = url.substring(1)
    }
    return url.split(SEPARATOR.toRegex()).dropLastWhile(String::isEmpty)
  }

  /**
   * Strips a leading slash, the host prefix and the slash after it, so index i lines up with
   * uri.pathSegments[i]; "event" with host "event" gives an empty list.
   */
  private fun commands(host: String, scheme: String): List<String> {
    var url = scheme
    if (url.startsWith(SEPARATOR)) {
      url = url.substring(1)
    }

    if (url.startsWith(host)) {
      url = url.substring(host.length)
    }

    if (url.startsWith(SEPARATOR)) {
      url = url.substring(1)
    }

    if (TextUtils.isEmpty(url)) {
      return ArrayList()
    }

    return url.split(SEPARATOR.toRegex()).dropLastWhile(String::isEmpty)
  }

  // True when the scheme declares any {param} path segment
  private fun containsQuery(scheme: String): Boolean {
    for (command in scheme.split(SEPARATOR.toRegex()).dropLastWhile(String::isEmpty)) {
      if (isPathParam(command)) {
        return true
      }
    }
    return false
  }

  /**
   * Needs the first pattern segment to equal the host and equal segment counts; each remaining
   * segment must be a "{name}" placeholder or equal the path segment at the same index.
   */
  private fun equals(scheme: String, uri: Uri): Boolean {
    if (!equalsCategory(scheme, uri)) {
      return false
    }

    val host = uri.host!!
    val commands = commands(host, scheme)
    val segments = uri.pathSegments

    if (commands == null) {
      return false
    }

    if (segments != null && commands.size == segments.size) {
      for (i in commands.indices) {
        val command = commands[i]
        if (isPathParam(command) || TextUtils.equals(command, segments[i])) {
          continue
        }
        return false
      }
      return true

    } else {
      // When the counts differ, only a host-only pattern against a link with no path matches.
      return commands.isEmpty() && (segments == null || segments.isEmpty())
    }
  }

  private fun equalsCategory(scheme: String, uri: Uri): Boolean {
    val commands = commands(scheme)
    return if (commands.isNotEmpty()) {
      TextUtils.equals(uri.host, commands[0])
    } else {
      false
    }
  }

  /**
   * Indexes pathSegments with pattern positions, which is valid only because equals already
   * checked that the counts match; a failure on one field skips just that field.
   */
  private fun insertParam(scheme: String, uri: Uri, obj: Any) {
    val host = uri.host!!
    val commands = commands(host, scheme)
    val segments = uri.pathSegments


    if (commands != null) {
      for (i in commands.indices) {
        val command = commands[i]
        if (isPathParam(command)) {
          try {
            val queryField = obj.javaClass.getField(getPathParam(command))
            val queryValue = segments[i]
            setValue(obj, queryField, queryValue)
          } catch (t: Throwable) {
          }
        }
      }
    }
  }

  /**
   * Names with no matching public field, or with a null value, are skipped; lookup errors are
   * logged and do not stop the remaining names.
   */
  private fun insertQuery(uri: Uri, obj: Any) {
    val names = uri.queryParameterNames ?: return
    for (name in names) {
      val queryValue = uri.getQueryParameter(name)
      var queryField: Field? = null
      var error: Throwable? = null

      // Falls back to the superclass when the field is not found on the item itself
      try {
        queryField = obj.javaClass.getField(name)
      } catch (t: Throwable) {
        try {
          queryField = obj.javaClass.superclass.getField(name)
        } catch (tt: Throwable) {
          error = tt
        }
      }

      try {
        if (queryField != null && queryValue != null) {
          setValue(obj, queryField, queryValue)
        }
      } catch (t: Throwable) {
        error = t
      }

      if (error != null) {
        DebugLog.instance.logError("insertQuery Error : " + error.message)
      }
    }
  }

  private fun isPathParam(command: String): Boolean {
    return !TextUtils.isEmpty(command) && command.startsWith("{") && command.endsWith("}")
  }

  private fun getPathParam(command: String): String {
    return command.substring(1, command.length - 1)
  }

  // Turns a trailing "key=value" path segment into a query string
  private fun regularUrl(url: String): String {
    var regularUrl = url
    val uri = Uri.parse(url)
    val queryParam = uri.lastPathSegment
    if (queryParam != null && queryParam.contains(ALLOCATE)) {
      val commandIndex = url.lastIndexOf("/")
      val command = url.substring(0, commandIndex)
      val query = url.substring(commandIndex + 1, url.length)
      regularUrl = command + QUERY + query
    }
    return regularUrl
  }

  /**
   * Parse errors and type mismatches are swallowed, so the field keeps its previous value.
   * Non-primitive fields other than String are left untouched.
   */
  private fun setValue(obj: Any, target: Field, value: String) {
    try {
      if (target.type.isPrimitive) {
        when (target.type) {
          Int::class.javaPrimitiveType -> target.set(obj, value.toInt())
          Long::class.javaPrimitiveType -> target.set(obj, value.toLong())
          Double::class.javaPrimitiveType -> target.set(obj, value.toDouble())
          Float::class.javaPrimitiveType -> target.set(obj, value.toFloat())
          else -> target.set(obj, value)
        }
      } else if (target.type == String::class.java) {
        target.set(obj, value)
      }
    } catch (t: Throwable) {
    }
  }
}
