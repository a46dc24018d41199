package com.altetro.banner.a;

/**
 * Click on a banner page, by its position in the image list.
 */
public interface a_2 {
    void a(int position);
}
