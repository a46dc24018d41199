/*
 * Public fields describe one button and are filled through a Builder whose setters chain; fields
 * left unset stay null or 0.
 */
package com.zalvivio.pass.widget.sdlv;

import android.graphics.drawable.Drawable;

/**
 * One swipe-menu button.
 */
public class MenuItem {
    public Drawable background;
    public int width;
    public String text;
    public int textSize;
    public int textColor;

    public static class Builder {
        /**
         * The builder owns a single item and build returns that same object. Calling build twice
         * gives one instance, and setters used after build still change it.
         */
        private final MenuItem item = new MenuItem();

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
