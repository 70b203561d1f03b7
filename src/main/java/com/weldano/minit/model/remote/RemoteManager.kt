/*
 * Top-level server hosts; host and hostApiV6 are var and can be swapped at runtime, while
 * hostTDirectShop is fixed.
 */
package com.weldano.minit.model.remote

var host: Host = Host(SERVER_URL = "https://app.service.example")
var hostApiV6: Host = Host(SERVER_URL = "https://app.service.example:443")
val hostTDirectShop: Host = Host(SERVER_URL = "https://my-shop.service.example")
