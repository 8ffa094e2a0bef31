/*
 * Draws a recording-status animation: a translucent dark circle as backdrop, five coloured circles
 * in a row whose radii swing between a minimum and a maximum, and a centred text line in the lower
 * quarter. calculateSelf is called once per frame. It rebuilds positions and radii when the size
 * or the radius coefficients change, then advances every circle by one step. draw relies on the
 * width, height and shape data left by the last calculateSelf, so it must follow it. ShapeData
 * reads the painter's current coefficients when it reinitialises.
 */
package com.quaneren.advancedviews.touchview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

import com.quaneren.advancedviews.R;

public class RecStatusProgressColorsPainter extends RecStatusDrawEffectivePainter {

    private View view = null;
    private DisplayMetrics dm = null;

    /**
     * initSomeData uses these values directly as pixel radii; they are not scaled by density.
     */
    private double maxRadiusCoefficient = 0f;//最大半径系数
    private double minRadiusCoefficient = 0f;//最小半径系数

    private int paddingVertical = 0;//背景距离上下的距离
    /**
     * Margin in pixels kept free on each side before the width is split into five equal cells.
     */
    private int paddingHorizo = 50;//圆形区域距离左右的距离（像素）

    private Paint bgPaint = new Paint();
    private int bgColor = Color.argb(180, 0, 0, 0);

    private String msg = "";
    private int msgColor = Color.GRAY;
    private Paint msgPaint = new Paint();

    private ShapeData[] shapeDatas = null;

    /**
     * 构造函数
     *
     * @param view
     * @param viewName
     * @param id
     */
    public RecStatusProgressColorsPainter(View view, String viewName, int id) {
        super(viewName, id);
        this.view = view;
        init();
    }

    /**
     * 初始化工作
     */
    private void init() {
        dm = view.getResources().getDisplayMetrics();

        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        msgPaint.setColor(msgColor);
        msgPaint.setAntiAlias(true);
        msgPaint.setTextAlign(Paint.Align.CENTER);
        msgPaint.setTextSize(16 * dm.density);
    }

    /**
     * 初始化动画数据
     */
    private void initAnimData(boolean isFirstTime) {
        // With no size yet, the cells cannot be placed, so shapes stay uncreated until a non-zero
        // size arrives.
        if (height == 0 || width == 0) {
            return;
        }
        // The shapes and their colours are created once, while positions and radii are reset on
        // every reinitialisation.
        if (shapeDatas == null) {
            shapeDatas = new ShapeData[5];
            shapeDatas[0] = new ShapeData(view.getResources().getColor(R.color.lib_adv_view_red1));
            shapeDatas[1] = new ShapeData(view.getResources().getColor(R.color.lib_adv_view_yellow1));
            shapeDatas[2] = new ShapeData(view.getResources().getColor(R.color.lib_adv_view_green1));
            shapeDatas[3] = new ShapeData(view.getResources().getColor(R.color.lib_adv_view_green2));
            shapeDatas[4] = new ShapeData(view.getResources().getColor(R.color.lib_adv_view_blue1));

            shapeDatas[0].shapeName = "shapeName0";
            shapeDatas[1].shapeName = "shapeName1";
            shapeDatas[2].shapeName = "shapeName2";
            shapeDatas[3].shapeName = "shapeName3";
            shapeDatas[4].shapeName = "shapeName4";
        }
        if (isFirstTime) {
            // For example, width 400 gives (400 - 100) / 5 = 60, so the centres fall at x = 80,
            // 140, 200, 260 and 320.
            int cellWidth = (int) ((width - paddingHorizo * 2) / 5.0);
            for (int i = 0; i < shapeDatas.length; i++) {
                shapeDatas[i].initSomeData();
                shapeDatas[i].centerX = paddingHorizo + cellWidth / 2 + cellWidth * i;
                shapeDatas[i].centerY = height / 2;
                // Each circle gets a random speed in [0.8, 1.8) pixels per frame, so the circles
                // drift out of phase.
                shapeDatas[i].step = (float) ( Math.random() + 0.8f);
            }
        }

    }

    /**
     * 计算动画下一帧
     *
     * @param width
     * @param height
     * @param maxRadiusCoefficient 最大半径系数
     * @param minRadiusCoefficient 最小半径系数
     * @return
     */
    @Override
    public boolean calculateSelf(int width, int height, double maxRadiusCoefficient, double minRadiusCoefficient) {
        // Computed before the superclass call so the comparison uses the size and coefficients
        // stored on the previous frame.
        boolean needInit = shapeDatas == null || width != this.width || height != this.height
                || maxRadiusCoefficient != this.maxRadiusCoefficient || minRadiusCoefficient != this.minRadiusCoefficient;
        boolean isFirstTime = super.calculateSelf(width, height, maxRadiusCoefficient, minRadiusCoefficient);
        this.maxRadiusCoefficient = maxRadiusCoefficient;
        this.minRadiusCoefficient = minRadiusCoefficient;
        // Always called so the shapes get created once a size exists, but positions are reset only
        // when needInit is true.
        initAnimData(needInit);
        if (shapeDatas != null) {
            for (ShapeData shapeData : shapeDatas) {
                shapeData.calculateNextValue();
            }
        }
        return isFirstTime;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (height == 0 || width == 0) {
            return;
        }

        drawBackGround(canvas);
        drawColors(canvas);
        drawMsg(canvas);
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {
        // Half the smaller side is the largest radius that keeps the backdrop inside the view.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2, bgPaint);
    }

    /**
     * 绘制各色圆形
     *
     * @param canvas
     */
    private void drawColors(Canvas canvas) {
        if (shapeDatas != null) {
            for (ShapeData shapeData : shapeDatas) {
                shapeData.drawSelf(canvas);
            }
        }
    }

    /**
     * 绘制消息
     *
     * @param canvas
     */
    private void drawMsg(Canvas canvas) {
        // Baseline at three quarters of the height, centred horizontally because msgPaint aligns
        // text to the centre.
        canvas.drawText(msg, width / 2, height - height / 4, msgPaint);
    }

    /**
     * 设置要提示的文本
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 设置消息颜色
     *
     * @param msgColor
     */
    public void setMsgColor(int msgColor) {
        this.msgColor = msgColor;
        // The paint is updated at once, so the new colour shows on the next draw.
        msgPaint.setColor(msgColor);
    }

    /**
     * 形状数据实体
     */
    public class ShapeData {
        public String shapeName = "";
        public float baseCellWidth = 0;
        public float baseRadius = 0;

        public float centerX = 0f;
        public float centerY = 0f;
        private int color = 0;

        public float radius = 0;
        public int direction = 1;
        public float step = 1;

        public float radiusMin = 3;
        public float radiusMax = 50;

        Paint paint = new Paint();

        public ShapeData(int color) {
            this.color = color;
            this.paint.setColor(this.color);
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }

        public void calculateNextValue() {
            // The radius may overshoot a bound by up to one step before reversing: with radius
            // 49.5, step 1 and max 50, it goes to 50.5, flips, then returns to 49.5.
            radius = radius + direction * step;
            if (radius >= radiusMax || radius <= radiusMin) {
                direction = direction * -1;
            }
        }

        public void drawSelf(Canvas canvas) {
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        }

        public void initSomeData() {
            // Reads the outer painter's coefficients, so their values from the last calculateSelf
            // set the range.
            baseRadius = (float) (maxRadiusCoefficient);
            radiusMin = (int) (minRadiusCoefficient);
            radiusMax = baseRadius;
            // Starts at a random whole value between the minimum and the maximum, with a random
            // direction, so the circles begin at different sizes.
            radius = (int) (radiusMin + Math.random() * (baseRadius - radiusMin));
            direction = (Math.random() < 0.5) ? -1 : 1;
        }
    }

}
