package com.bralerex.go.pokemonfinder.utils;

import android.graphics.Point;
import android.view.Window;

public class ScreenUtils {

    /**
     * The size in pixels of the display that the window is on.
     */
    public static Point getScreenSize(Window window) {
        Point size = new Point();
        // getSize fills the given Point in place rather than returning one.
        window.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
