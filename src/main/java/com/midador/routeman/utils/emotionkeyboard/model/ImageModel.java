/*
 * Holds one emotion tab entry: a flag string, an icon and its selection state.
 */
package com.midador.routeman.utils.emotionkeyboard.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;
}
