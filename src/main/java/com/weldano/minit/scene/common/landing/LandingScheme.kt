package com.weldano.minit.scene.common.landing

/**
 * The landing URI pattern a nested landing or command class answers to, e.g. "/view/loadUrl?url=" or
 * "js/command/toast": the first piece is the URI host, the others the path, `{x}` a path parameter.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LandingScheme(val value: String)
