/*
 * An empty subclass of Glide's RequestOptions that adds no settings of its own.
 */
package com.zalvivio.pass.image;

public class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {
}
