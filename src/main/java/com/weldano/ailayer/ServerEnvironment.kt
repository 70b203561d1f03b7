package com.weldano.ailayer

/**
 * 서버 환경 설정
 * DEV: 개발
 * STG: 스테이징
 * GREEN: 운영
 */
enum class ServerEnvironment(val domain: String, internal val netfunnelDomain: String) {
    /**
     * Each environment pairs the main domain with its netfunnel domain; the netfunnel domain is internal only.
     */
    DEV("https://ai-dev.portal.example", "https://m-dev.portal.example"),
    STG("https://ai-stg.portal.example", "https://m-stg.portal.example"),
    GREEN("https://ai-prd.portal.example", "https://m-prd.portal.example"),
    BLUE("https://ai.portal.example", "https://m.portal.example")
}
