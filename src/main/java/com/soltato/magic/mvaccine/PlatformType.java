package com.soltato.magic.mvaccine;

/**
 * Where a caller comes from: an app (called by its package name) or a web page (called by its
 * result URL).
 */
public enum PlatformType {
    App,
    Web
}
