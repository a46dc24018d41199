package com.altetro.banner.a;

/**
 * Banner page click listener: the position of the clicked page.
 */
public interface a_2 {
    void a(int position);
}
