package com.altetro.banner;

/**
 * Page change animations of the banner; a is the plain slide.
 */
public enum d {
    a
}
