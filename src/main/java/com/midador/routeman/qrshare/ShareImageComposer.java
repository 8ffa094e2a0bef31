/*
 * Builds a 670x926 white share poster. compose truncates the name, measures the name and id, sizes
 * the avatar through prepareAvatar (optionally toCircle), computes every position, and passes them
 * to drawPoster, which paints background, QR, avatar and text in that order. width, height and
 * text are instance state written by compose and read by drawPoster, so drawPoster is only valid
 * after compose has run.
 */
package com.midador.routeman.qrshare;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

public class ShareImageComposer {
    private int width;
    private int height;
    private String text;
    /**
     * Names wider than this many pixels at text size 36 are cut.
     */
    private float maxTextWidth = 500;

    public Bitmap compose(Bitmap avatar, boolean circle, Bitmap qr, String name, String id){
        int txtSize = 36;
        int subTxtSize = 25;
        Paint mainTxtPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mainTxtPaint.setARGB(255,90,90,90);
        mainTxtPaint.setTextSize(txtSize);

        if(null != name && name.length()>0){
            float txtwidth = mainTxtPaint.measureText(name);
            if(txtwidth > maxTextWidth){
                // breakText counts how many leading characters fit in 500 px; the appended "..."
                // can push the drawn width slightly past that.
                int breakchars = mainTxtPaint.breakText(name, 0, name.length(), true, maxTextWidth, null);
                text = name.substring(0, breakchars)+"...";
            }else{
                text = name;
            }
        }else{
            // A null or empty name gives an empty line rather than an exception; id has no such
            // guard and must be non-null.
            text = "";
        }

        Paint subTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTxtPaint.setARGB(255,110,110,110);
        subTxtPaint.setTextSize(subTxtSize);

        Rect textBounds = new Rect();
        Rect idTxtBounds = new Rect();

        mainTxtPaint.getTextBounds(text, 0, text.length(), textBounds);
        subTxtPaint.getTextBounds(id, 0, id.length(), idTxtBounds);

        int txtWidth = textBounds.width();
        int txtHeight = textBounds.height();
        int subTxtWidth = idTxtBounds.width();
        int subTxtHeight = idTxtBounds.height();

        Bitmap background = createBackground();
        width = background.getWidth();
        height = background.getHeight();

        avatar = prepareAvatar(avatar, circle);

        // With the circle avatar scaled to 160x160: (926 - 160) / 17 - 45 = 45 - 45 = 0, so the
        // avatar sits at the top edge.
        int topGap = (height-avatar.getHeight())/17-45;
        int bottomGap = 50;

        int avatarLeft = (width - avatar.getWidth()) / 2;
        int mtop = topGap;

        int textLeft = (width-txtWidth)/2;
        // Text is drawn from its baseline, so these tops are baseline y values: the name at about
        // a quarter of the height and the id at height minus its own height.
        int textTop = (height-txtHeight)/4;

        int idTxtLeft = (width-subTxtWidth)/2;
        int idTxtTop = height-subTxtHeight;

        int qrLeft = (width-qr.getWidth())/2;
        // For the default 650-px QR: left (670 - 650) / 2 = 10 and top 926 - 650 - 50 = 226.
        int qrTop = height - qr.getHeight() - bottomGap;

        return drawPoster(avatar, qr,text,id,
                avatarLeft, mtop, textLeft, textTop, idTxtLeft, idTxtTop, qrLeft, qrTop,
                mainTxtPaint, subTxtPaint);

    }

    private Bitmap drawPoster(Bitmap avatar, Bitmap qr, String name, String id, int left, int top,
                              int textLeft, float textTop, int idTxtLeft, int idTxtTop,
                              int qrLeft, int qrTop, Paint mainTxtPaint, Paint subTxtPaint){
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        // A fresh white background is drawn first; each later draw covers overlapping parts of
        // earlier ones.
        canvas.drawBitmap(createBackground(), 0, 0, null);

        canvas.drawBitmap(qr, qrLeft, qrTop, null);
        canvas.drawBitmap(avatar, left, top, null);

        canvas.drawText(name, textLeft, textTop, mainTxtPaint);
        canvas.drawText(id, idTxtLeft, idTxtTop, subTxtPaint);
        canvas.save();
        canvas.restore();
        return poster;
    }

    private Bitmap createBackground(){
        int backgroundWidth = 670;
        int backgroundHeight = 926;
        Bitmap background = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.WHITE);
        return background;
    }

    /**
     * Scales both axes by 160/w, so the width becomes 160 and the aspect ratio is kept. A 200x200
     * circle gets a factor of 0.8 and ends up 160x160.
     */
    private Bitmap prepareAvatar(Bitmap avatar, boolean circle){
        int avatarSize = 160;
        if(circle) avatar = toCircle(avatar);
        int w = avatar.getWidth();
        int h = avatar.getHeight();
        Matrix matrix = new Matrix();
        float scaleFactor = (float) avatarSize/w;
        matrix.setScale(scaleFactor, scaleFactor);
        avatar = Bitmap.createBitmap(avatar, 0, 0, w, h, matrix, true);
        Canvas canvas = new Canvas(avatar);
        canvas.drawBitmap(avatar, 0, 0, null);
        canvas.save();
        canvas.restore();
        return avatar;
    }

    /**
     * First stretches any avatar to 200x200, then paints a filled circle of radius 100 through a
     * clamped BitmapShader, so the corners outside the circle stay transparent.
     */
    private Bitmap toCircle(Bitmap avatar) {
        int circleDia = 200;
        avatar = Bitmap.createScaledBitmap(avatar, circleDia, circleDia, true);
        Bitmap circleAvatar = Bitmap.createBitmap(circleDia, circleDia, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleAvatar);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(avatar, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = circleDia/2;
        canvas.drawCircle(r, r, r, paint);
        return circleAvatar;
    }
}
