package com.altetro.banner;

/**
 * Page change animation of the banner.
 */
public enum d {
    a
}
