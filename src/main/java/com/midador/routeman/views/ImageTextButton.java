/*
 * Compound view that inflates layout_thumbup into itself and exposes its image button and text
 * view through setters for the icon, the click listener and the label.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;

public class ImageTextButton extends LinearLayout {
    private final ImageButton likeButton;
    private final TextView likeText;

    public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the attached root makes the children part of this layout, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_thumbup, this);
        likeButton = (ImageButton) findViewById(R.id.img_like);
        likeText = (TextView) findViewById(R.id.tv_like);
    }

    public void setImageResource(int id) {
        likeButton.setImageResource(id);
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        // Only the image button receives clicks; taps on the text are not routed to this listener.
        likeButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        likeText.setText(text);
    }
}
