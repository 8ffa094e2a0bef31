/*
 * Full-screen image preview laid over a media grid. show() records the tapped thumbnail and the
 * image URIs, then gives the inner ViewPager a fresh PreviewAdapter. Each page loads a bitmap with
 * Glide, computes a size that fits the view, and either animates from the thumbnail's screen spot
 * or fades in. Touches pass through onTouchEvent and the GestureDetector callbacks, which keep a
 * shared gestureState and either feed the pager or move currentImage through slideImage and
 * dragImage; handleUp then settles the image with animateTo and animateBackground. Page changes
 * keep the check view, size label, apply button and grid scroll in step with the selection
 * manager; bindViews and setRecyclerView must run before show.
 */
package com.zhihu.matisse.internal.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaneren.utils.io.ImageUtil;
import com.zhihu.matisse.R;
import com.zhihu.matisse.activity.MatisseActivity;
import com.zhihu.matisse.f.d.d;
import com.zhihu.matisse.f.d.j;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.b_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * Computed once from the spec's n value; ensureItemVisible and bindImage use it as the grid
     * row width when deciding whether a position sits near the visible edge.
     */
    private final int spanCount;
    private final GestureDetector gestureDetector;
    /**
     * Posts the delayed single-tap message that toggles the overlays; onSingleTapUp cancels it
     * when a second tap arrives in time.
     */
    private final Handler gestureHandler;
    /**
     * Pixels subtracted from the thumbnail's on-screen Y in bindImage, so a page's start position
     * lines up with this view's own coordinates.
     */
    private int translucentStatus;
    /**
     * -1 until show sets it; onPageSelected syncs the check view only when this holds an earlier,
     * different page.
     */
    protected int currentPage = -1;

    private List<Uri> imageUris;

    /**
     * Height of the tapped thumbnail; bindImage shifts the start Y by this amount for positions in
     * an edge row of the grid.
     */
    private int thumbHeight;

    /**
     * Image on the page in focus; every gesture and settle method acts on it and returns early
     * while it is null, for example before the first bitmap is bound.
     */
    private ImageView currentImage;
    /**
     * Start point of the open animation; bindImage swaps in the grid cell's own thumbnail whenever
     * that cell is attached.
     */
    private ImageView sourceImage = null;

    /**
     * Set in onSizeChanged; the fit computation in bindImage and the bounds in scroll, slide and
     * clamp code all read these.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * 1 means no drag-down shrink; dragImage lowers it to no less than 0.5, and restoreOrCollapse
     * springs back above 0.9 and collapses otherwise.
     */
    private float scaleProgress;
    /**
     * Mirrors the last colour passed to setBackgroundColor, so animateBackground can start from
     * the real current colour.
     */
    private int backgroundColor = 0;


    /**
     * Holds one of the GESTURE_ constants. onDown resets it, onScroll classifies the gesture once,
     * and handleUp picks a settle animation from it.
     */
    private int gestureState = 0;

    /**
     * Page passed to show; bindImage gives only this page the animation from the thumbnail, and
     * only the first time it is bound.
     */
    private int initPosition;

    /**
     * Pixel offset from onPageScrolled; 0 means the pager is at rest, which onInterceptTouchEvent
     * and the second-finger check rely on.
     */
    private int scrollOffset;

    /**
     * True from start to end or cancel of any transition built in animateTo; while set, touches
     * are swallowed and tryDismiss reports true.
     */
    private boolean animating;

    /**
     * Each animator is cancelled before being replaced and when the view detaches, so only one
     * background fade and one image transition run at a time.
     */
    private ValueAnimator backgroundAnimator;

    private ValueAnimator transitionAnimator;

    private float touchSlop;

    /**
     * Gates panning, drag-down and the settle animations on release; when false only pager swipes
     * and taps have an effect.
     */
    public boolean gestureEnabled = false;

    public ViewPager viewPager;

    private LinearLayout backLayout;
    private TextView applyButton;

    private FrameLayout overlayTop;
    private FrameLayout overlayBottom;
    private TextView sizeText;
    private RecyclerView recyclerView;
    private MediaGrid mediaGrid;
    private com.zhihu.matisse.internal.entity.c_2 albumSpec;
    private PreviewAdapter pagerAdapter;
    private CheckView checkView;
    private com.zhihu.matisse.f.b.c_2 selectionManager;
    private List<Item> items = new ArrayList<>();
    private boolean selectFirst = false;
    /**
     * Cast to MatisseActivity in several methods, so this view works only inside that activity.
     */
    private Context context;


    private OnPictureLongPressListener longPressListener;

    private String logTag = "ImageWatcher";

    /**
     * Starts invisible with the ViewPager as its only child; show makes it visible.
     */
    public ImageWatcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFitsSystemWindows(true);
        this.context = context;
        spanCount = com.zhihu.matisse.f.d.h.a(getContext(), com.zhihu.matisse.internal.entity.c_2.e().n);
        gestureHandler = new WatcherHandler(this);
        gestureDetector = new GestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewPager = new ViewPager(getContext());
        addView(viewPager);
        viewPager.addOnPageChangeListener(this);
        setVisibility(INVISIBLE);
        selectionManager = com.zhihu.matisse.f.b.c_2.a(context);
        albumSpec = com.zhihu.matisse.internal.entity.c_2.e();
    }

    /**
     * Stores controls owned by the host layout. show, onClick, initCheckView and updateApplyButton
     * use them without null checks, so this call must come first.
     */
    public void bindViews(CheckView checkView, FrameLayout overlayTop, LinearLayout backLayout, TextView applyButton, TextView sizeText, FrameLayout overlayBottom)
    {
        this.checkView = checkView;
        this.overlayTop = overlayTop;
        this.backLayout = backLayout;
        this.applyButton = applyButton;
        this.sizeText = sizeText;
        this.overlayBottom = overlayBottom;

    }

    @Override
    public void onClick(View view)
    {
        // Back control: if tryDismiss finds nothing to dismiss or animate, the activity's g() is
        // called instead.
        if (view.getId() == R.id.ll_preview_back)
        {
            if (!tryDismiss())
            {
                ((MatisseActivity) context).g();
            }
        }
        else if (view.getId() == R.id.tv_selected_preview_apply)
        {
            // Applying with an empty selection first selects the page in view. If that item can't
            // be selected, the method returns before f() runs.
            if (selectionManager.c() == 0)
            {
                if (isCurrentSelectable())
                {
                    selectionManager.a((pagerAdapter.getItem(viewPager.getCurrentItem())));
                }
                else
                {
                    return;
                }
            }
            ((MatisseActivity) context).f();
        }
    }

    private boolean isCurrentSelectable()
    {
        return checkCanSelect(pagerAdapter.getItem(viewPager.getCurrentItem()));
    }

    /**
     * c(item) yields a cause object and b_2.a is handed it with the context; the item counts as
     * selectable only when the cause is null.
     */
    private boolean checkCanSelect(Item item)
    {
        b_2 cause = selectionManager.c(item);
        b_2.a(context, cause);
        return cause == null;
    }

    /**
     * cancel() fires animatorListener's onAnimationCancel, which clears animating; nulling the
     * fields lets the next show start with no transition pending.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (transitionAnimator != null)
        {
            transitionAnimator.cancel();
        }
        transitionAnimator = null;

        if (backgroundAnimator != null)
        {
            backgroundAnimator.cancel();
        }
        backgroundAnimator = null;
    }

    /**
     * Every touch sequence starts over at GESTURE_DOWN. j.d records key j.o, which dragImage later
     * reads through j.a as its base values, and the pager gets the down event so it can take over
     * a swipe later.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent)
    {
        System.out.println("onDown");
        gestureState = GESTURE_DOWN;
        j.d(currentImage, j.o);
        viewPager.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent)
    {

    }

    /**
     * Double-tap filter: the first tap schedules an overlay toggle for 350 ms later, and a second
     * tap inside that window cancels it. A tap at 0 ms and another at 200 ms toggle nothing, while
     * a lone tap toggles at 350 ms.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent)
    {
        if (gestureHandler.hasMessages(WatcherHandler.GESTURE_TAP_FULL))
        {
            gestureHandler.removeMessages(WatcherHandler.GESTURE_TAP_FULL);
            return true;

        }
        else
        {
            gestureHandler.sendEmptyMessageDelayed(WatcherHandler.GESTURE_TAP_FULL, 350);
            return false;
        }
    }

    /**
     * Offsets are measured from the down event, not from the last move. The gesture is classified
     * only once, while the state is still GESTURE_DOWN and the finger has passed touch slop.
     */
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float x, float y)
    {
        System.out.println("onScroll");
        float offsetX = motionEvent2.getX() - motionEvent.getX();
        float offsetY = motionEvent2.getY() - motionEvent.getY();
        if (gestureState == GESTURE_DOWN && (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop))
        {
            // vsCurrent is captured now under j.l, while vsDefault is the fitted state bindImage
            // stores under j.k once the bitmap arrives; with no bitmap yet the scroll is ignored.
            j vsCurrent = j.d(currentImage, j.l);
            j vsDefault = j.a(currentImage, j.k);
            if (vsDefault == null)
            {
                return false;
            }
            // f is the value logged as scaleX in zoomToFit. An image larger than its fitted
            // default on either axis is taken as zoomed and is panned, not swiped.
            if (vsCurrent.g > vsDefault.g || vsCurrent.f > vsDefault.f)
            {
                gestureState = GESTURE_DRAG_SLIDE;

                String orientation = (String) currentImage.getTag(R.id.image_orientation);
                if ("horizontal".equals(orientation))
                {
                    // Horizontal images use a symmetric pan limit of b·(f−1)/2. With b=1080 and
                    // f=2 the limit is ±540; a finger moving right while d is already at 540 hands
                    // the rest of the gesture to the pager.
                    float scaleXOffset = vsDefault.b * (vsCurrent.f - 1) / 2;
                    if ((vsCurrent.d >= scaleXOffset) && offsetX > 0)
                    {
                        // at the edge: hand the swipe over to the pager
                        gestureState = GESTURE_DOWN_SWIPE_X;

                    }
                    else if ((vsCurrent.d <= -scaleXOffset) && offsetX < 0)
                    {
                        gestureState = GESTURE_DOWN_SWIPE_X;
                    }

                }
                else if ("vertical".equals(orientation))
                {
                    // For vertical images whose scaled width b·f still fits viewWidth, there is no
                    // horizontal room to pan, so every horizontal scroll goes to the pager.
                    if (vsDefault.b * vsCurrent.f <= viewWidth)
                    {
                        gestureState = GESTURE_DOWN_SWIPE_X;
                    }
                    else
                    {
                        // 计算左移边界
                        float dLeft = (vsDefault.b * vsCurrent.f / 2 - vsDefault.b / 2);
                        // 计算右移边界
                        float dRight = (viewWidth - vsDefault.b * vsCurrent.f / 2 - vsDefault.b / 2);
                        // Example: b=540, f=3, viewWidth=1080 gives dLeft=540 and dRight=0, so the
                        // pager takes over only once d has reached one of these bounds in the
                        // direction of travel.
                        if ((vsCurrent.d >= dLeft) && offsetX > 0)
                        {
                            // 图片右移
                            gestureState = GESTURE_DOWN_SWIPE_X;
                        }
                        else if ((vsCurrent.d <= dRight) && offsetX < 0)
                        {
                            // 图片左移
                            gestureState = GESTURE_DOWN_SWIPE_X;
                        }
                    }
                }

            }
            else if ((Math.abs(offsetX) < touchSlop) && offsetY > (touchSlop * 3))
            {
                // 图片往下
                if (gestureEnabled)
                {
                    gestureState = GESTURE_DOWN_SWIPE_Y;
                }
            }
            else if (Math.abs(offsetX) > touchSlop)
            {
                // 否则进行左右滑动
                gestureState = GESTURE_DOWN_SWIPE_X;
            }
        }
        // Pager swipes get every move event; GESTURE_ZOIM makes no change to the image here.
        if (gestureState == GESTURE_DOWN_SWIPE_X)
        {
            viewPager.onTouchEvent(motionEvent2);

        }
        else if (gestureState == GESTURE_ZOIM)
        {

        }
        else if (gestureState == GESTURE_DOWN_SWIPE_Y)
        {
            if (gestureEnabled)
            {
                dragImage(motionEvent2, motionEvent);
            }

        }
        else
        {
            if (gestureState == GESTURE_DRAG_SLIDE && gestureEnabled)
                slideImage(motionEvent2, motionEvent);

        }

        // Always false, so the detector never reports this scroll as consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent)
    {
        // Fires only when a listener was set through setOnPictureLongPressListener.
        if (longPressListener != null)
        {
            longPressListener.onPictureLongPress();
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only the width and height are kept; the centre values are not stored.
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        int cx = viewWidth / 2;
        int cy = viewHeight / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events are consumed but ignored until a page image exists and while a transition runs,
        // so a half-done animation can't be disturbed.
        if (currentImage == null)
        {
            return true;
        }
        if (animating)
        {
            return true;
        }
        // g() on the activity runs for every event that reaches this point.
        MatisseActivity activity = (MatisseActivity) context;
        activity.g();
        j vDefault = j.a(currentImage, j.k);

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                System.out.println("ACTION_POINTER_DOWN");
                // A second finger turns the gesture into a zoom unless the pager is mid-swipe;
                // with the pager at rest (scrollOffset 0) it counts even during
                // GESTURE_DOWN_SWIPE_X. Key j.p is recorded only on entry to the zoom state.
                if ((vDefault != null && gestureState != GESTURE_DOWN_SWIPE_X) || scrollOffset == 0)
                {
                    if (gestureState != GESTURE_ZOIM)
                    {
                        j.d(currentImage, j.p);
                    }
                    gestureState = GESTURE_ZOIM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                System.out.println("ACTION_POINTER_UP");
                if (vDefault != null && gestureState != GESTURE_DOWN_SWIPE_X)
                {
                    // getPointerCount() still counts the finger being lifted, so 3 reported means
                    // 2 remain; fewer than two remaining marks the zoom as finished.
                    int pointerCount = event.getPointerCount() - 1;
                    if (pointerCount < 2)
                    {
                        gestureState = GESTURE_ZOIM_FULl;
                    }
                }
                else
                {
                    if (vDefault != null && gestureState == GESTURE_DOWN_SWIPE_X)
                    {
                        // During a pager swipe the pager needs the pointer-up too, or its pointer
                        // tracking would go out of step.
                        viewPager.onTouchEvent(event);
                    }
                }
                break;
        }
        // Every event ends up in the detector, which calls onDown, onScroll, the tap handlers and
        // onLongPress.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Picks the settle step for the finished gesture: collapse or spring back after a drag-down,
     * fit after a zoom, clamp after a pan. The pager always receives the up event so it can settle
     * its page.
     */
    public void handleUp(MotionEvent event)
    {
        System.out.println("onUp");
        if (gestureEnabled)
        {
            if (gestureState == GESTURE_DOWN_SWIPE_Y)
            {
                restoreOrCollapse();

            }
            else if (gestureState == GESTURE_ZOIM || gestureState == GESTURE_ZOIM_FULl)
            {
                zoomToFit();
            }
            else if (gestureState == GESTURE_DRAG_SLIDE)
            {
                clampPosition();
            }
        }
        System.out.println("滑动离开");
        viewPager.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // At rest, every touch is intercepted so onTouchEvent can classify it and forward pieces
        // to the pager; mid-scroll the pager receives events directly.
        boolean canChildScroll = scrollOffset != 0;
        return !canChildScroll;
    }

    /**
     * Holds the watcher weakly, so a pending delayed tap doesn't keep the view alive; a message
     * arriving after collection is dropped.
     */
    private static class WatcherHandler extends Handler
    {
        static final int GESTURE_TAP_FULL = 1;

        WeakReference<ImageWatcher> watcherRef;

        WatcherHandler(ImageWatcher imageWatcher)
        {
            watcherRef = new WeakReference<>(imageWatcher);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (watcherRef.get() != null)
            {
                ImageWatcher imageWatcher = watcherRef.get();
                switch (msg.what)
                {
                    case GESTURE_TAP_FULL:
                        imageWatcher.toggleOverlay();
                        break;
                    default:
                        // Only GESTURE_TAP_FULL is ever posted, so any other code throws.
                        throw new RuntimeException("Unknown message " + msg);
                }
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Returns to 0 once the pager settles on a page.
        scrollOffset = positionOffsetPixels;

    }

    @Override
    public void onPageSelected(int position)
    {
        updateApplyButton();
        System.out.println("存的个数" + pagerAdapter.imageViews.size());
        // The adapter's SparseArray holds only instantiated pages, so a missing position yields
        // null.
        currentImage = pagerAdapter.imageViews.get(position);
        ImageView leftImage = pagerAdapter.imageViews.get(position - 1);
        j variableState = j.a(leftImage, j.k);
        // Neighbour pages that already have a fitted state are animated back to their j.k state,
        // so zoom or pan left on them doesn't carry over when they return.
        if (variableState != null)
        {
            j.c(leftImage, j.k).a().start();
        }

        ImageView rightImage = pagerAdapter.imageViews.get(position + 1);
        j variableRightState = j.a(rightImage, j.k);
        if (variableRightState != null)
        {
            j.c(rightImage, j.k).a().start();
        }

        updateApplyButton();

        pagerAdapter = ((PreviewAdapter) viewPager.getAdapter());
        // Countable specs (albumSpec.f) show the number from b(item), others a checked flag from
        // d(item). An unselected item's check view is enabled only when e() is false.
        if (currentPage != -1 && currentPage != position)
        {
            Item item = pagerAdapter.getItem(position);
            if (albumSpec.f)
            {
                int checkedNum = selectionManager.b(item);
                checkView.setCheckedNum(checkedNum);
                if (checkedNum > 0)
                {
                    checkView.setEnabled(true);
                }
                else
                {
                    checkView.setEnabled(!selectionManager.e());
                }
            }
            else
            {
                boolean checked = selectionManager.d(item);
                checkView.setChecked(checked);
                if (checked)
                {
                    checkView.setEnabled(true);
                }
                else
                {
                    checkView.setEnabled(!selectionManager.e());
                }
            }
            updateSizeText(item);
        }
        currentPage = position;
        // Scrolls the grid behind the preview so the matching cell stays in view.
        ensureItemVisible(recyclerView, currentPage);

    }

    @Override
    public void onPageScrollStateChanged(int status)
    {

    }

    /**
     * Values of gestureState. GESTURE_ANIM is set when a transition starts, so a release during it
     * matches no settle branch.
     */
    private final static int GESTURE_DOWN = 1;
    private final static int GESTURE_DRAG_SLIDE = 2;
    private final static int GESTURE_DOWN_SWIPE_Y = 3;
    private final static int GESTURE_DOWN_SWIPE_X = 4;
    private final static int GESTURE_ZOIM = 5;
    private final static int GESTURE_ZOIM_FULl = 6;
    private final static int GESTURE_ANIM = 7;
    /**
     * Interpolates each ARGB channel linearly and truncates. From 0 to BLACK at fraction 0.5:
     * alpha 0+255·0.5=127.5 becomes 127, and red, green and blue stay 0, giving half-transparent
     * black.
     */
    final TypeEvaluator<Integer> argbEvaluator = new TypeEvaluator<Integer>()
    {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue)
        {
            int start = startValue;
            int end = endValue;
            int sa = Color.alpha(start);
            int ea = Color.alpha(end);
            int a = (int) (sa + (ea - sa) * fraction);

            int sr = Color.red(start);
            int er = Color.red(end);
            int r = (int) (sr + (er - sr) * fraction);

            int sg = Color.green(start);
            int eg = Color.green(end);
            int g = (int) (sg + (eg - sg) * fraction);

            int sb = Color.blue(start);
            int eb = Color.blue(end);
            int b = (int) (sb + fraction * (eb - sb));

            return Color.argb(a, r, g, b);
        }
    };

    /**
     * Attached by animateTo to every image transition; animating stays true only between start and
     * end or cancel, while gestureState stays GESTURE_ANIM until the next onDown.
     */
    final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter()
    {
        @Override
        public void onAnimationCancel(Animator animation)
        {
            animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            animating = false;
        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            animating = true;
            gestureState = GESTURE_ANIM;
        }
    };

    /**
     * Pans a zoomed image. eventA is the current move and eventB the down event. Movement is
     * amplified 1.6 times from the base values read under j.n, and only 12% of any overshoot past
     * a bound is applied.
     */
    private void slideImage(MotionEvent eventA, MotionEvent eventB)
    {
        if (currentImage == null)
        {
            return;
        }
        float distanceY = eventA.getY() - eventB.getY();

        float distanceX = eventA.getX() - eventB.getX();

        j finalState = j.a(currentImage, j.k);
        if (finalState == null)
        {
            return;
        }

        j dragState = j.a(currentImage, j.n);
        if (dragState == null)
        {
            return;
        }
        float newTransX = dragState.d + distanceX * 1.6f;

        String orientation = (String) currentImage.getTag(R.id.image_orientation);
        if ("horizontal".equals(orientation))
        {
            float dLeft = finalState.b * (dragState.f - 1) / 2;
            float dRight = -dLeft;
            // Example: dLeft=540 and newTransX=640 give 540+100·0.12=552, a stiff rubber-band past
            // the edge.
            if (newTransX > dLeft)
            {
                newTransX = dLeft + ((newTransX - dLeft) * 0.12f);
            }
            else if (newTransX < dRight)
            {
                newTransX = dRight + ((newTransX - dRight) * 0.12f);
            }
        }
        else if ("vertical".equals(orientation))
        {
            if (finalState.b * dragState.f <= viewWidth)
            {
                // Switching state mid-gesture sends the following move events to the pager instead
                // of panning.
                gestureState = GESTURE_DOWN_SWIPE_X;
            }
            else
            {
                // 计算左移边界
                float dLeft = finalState.b * dragState.f / 2 - finalState.b / 2;
                // 计算右移边界
                float dRight = viewWidth - finalState.b * dragState.f / 2 - finalState.b / 2;
                if (newTransX > dLeft)
                {
                    newTransX = dLeft + ((newTransX - dLeft) * 0.12f);
                }
                else if (newTransX < dRight)
                {
                    newTransX = dRight + ((newTransX - dRight) * 0.12f);
                }
            }

        }

        currentImage.setTranslationX(newTransX);
        // Y is not bounded here; clampPosition pulls it back when the finger lifts.
        float newTransY = dragState.e + distanceY * 1.6f;
        currentImage.setTranslationY(newTransY);
    }

    /**
     * Drag-down to dismiss. The image follows the finger and shrinks, and the background fades, as
     * it moves down. eventA is the current move and eventB the down event.
     */
    private void dragImage(MotionEvent eventA, MotionEvent eventB)
    {
        if (currentImage == null)
        {
            return;
        }
        if (overlayTop != null && overlayBottom != null)
        {
            overlayTop.setVisibility(INVISIBLE);
            overlayBottom.setVisibility(INVISIBLE);
        }
        j dragState = j.a(currentImage, j.o);
        if (dragState == null)
        {
            return;
        }

        scaleProgress = 1f;
        float distanceY = eventA.getY() - eventB.getY();
        float distanceX = eventA.getX() - eventB.getX();
        // Only downward travel shrinks the image. With getHeight()=2000 and a 600 px drag,
        // scaleProgress is 0.7, the scale is 0.7 times the base, and the background alpha is 178;
        // below 0.5 it stops shrinking.
        if (distanceY > 0)
        {
            scaleProgress -= distanceY / getHeight();
        }

        if (scaleProgress < 0.5f)
        {
            scaleProgress = 0.5f;
        }
        currentImage.setTranslationX(dragState.d + distanceX);
        currentImage.setTranslationY(dragState.e + distanceY);
        currentImage.setScaleX(dragState.f * scaleProgress);
        currentImage.setScaleY(dragState.g * scaleProgress);


        setBackgroundColor(argbEvaluator.evaluate(scaleProgress, 0, Color.BLACK));

    }

    /**
     * Fades the background over 300 ms from its current colour; asking for the current colour does
     * nothing, and a running fade is cancelled first.
     */
    private void animateBackground(int targetColor)
    {
        if (targetColor == backgroundColor)
        {
            return;
        }
        if (backgroundAnimator != null)
        {
            backgroundAnimator.cancel();
        }
        final int start = backgroundColor;
        final int target = targetColor;
        backgroundAnimator = (ValueAnimator.ofFloat(0, 1).setDuration(300));
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float fraction = (Float) animation.getAnimatedValue();
                setBackgroundColor(argbEvaluator.evaluate(fraction, start, target));
            }
        });
        backgroundAnimator.start();
    }

    /**
     * Replaces any running image transition with one built by j.c for the state's key
     * imageState.a. If the builder yields null, nothing animates.
     */
    private void animateTo(final ImageView imageView, final j imageState)
    {
        if (imageView == null)
        {
            return;
        }

        if (transitionAnimator != null)
        {
            transitionAnimator.cancel();
        }
        j.b_2 animatorBuilder = j.c(imageView, imageState.a);
        animatorBuilder.a(animatorListener);
        transitionAnimator = animatorBuilder.a();
        if (transitionAnimator != null)
        {
            // When heading to the exit state j.j, the whole watcher and both overlays are hidden
            // once the animation ends.
            if (imageState.a == j.j)
            {
                transitionAnimator.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        setVisibility(GONE);
                        overlayTop.setVisibility(GONE);
                        overlayBottom.setVisibility(GONE);
                    }
                });
            }
            transitionAnimator.start();
        }
    }

    /**
     * After a pinch, the scale on each axis is raised to at least its default and the rest comes
     * from vsDefault. A current 0.8 against a default 1 becomes 1, while 2.5 stays 2.5.
     */
    private void zoomToFit()
    {
        if (currentImage == null)
        {
            return;
        }
        j vsDefault = j.a(currentImage, j.k);
        if (vsDefault == null)
        {
            return;
        }
        j vsCurrent = j.d(currentImage, j.l);
        Log.e("TTT", "AAA  vsCurrent.scaleX :" + vsCurrent.f + "###  vsDefault.scaleX:" + vsDefault.f);
        float scaleX = vsCurrent.f < vsDefault.f ? vsDefault.f : vsCurrent.f;
        float scaleY = vsCurrent.g < vsDefault.g ? vsDefault.g : vsCurrent.g;

        j vsTarget = j.a(vsDefault, j.m);
        vsTarget.b(scaleX);
        vsTarget.d(scaleY);
        // The target is stored as the view's j.m tag before animating.
        currentImage.setTag(j.m, vsTarget);
        animateTo(currentImage, vsTarget);
        animateBackground(Color.BLACK);
    }

    /**
     * After a pan, moves the translation back inside the bounds of the scaled image and animates
     * only if something changed. With no orientation tag, because the bitmap hasn't loaded, it
     * returns.
     */
    private void clampPosition()
    {

        if (currentImage == null)
        {
            return;
        }

        j vsDefault = j.a(currentImage, j.k);
        if (vsDefault == null)
        {
            return;
        }
        j vsCurrent = j.d(currentImage, j.l);

        float translationX = vsCurrent.d;
        float translationY = vsCurrent.e;
        String orientation = (String) currentImage.getTag(R.id.image_orientation);
        if ("horizontal".equals(orientation))
        {
            float dLeft = vsDefault.b * (vsCurrent.f - 1) / 2;
            float dRight = -dLeft;
            if (vsCurrent.d > dLeft)
            {
                translationX = dLeft;
            }
            else if (vsCurrent.d < dRight)
            {
                translationX = dRight;
            }

            // If the scaled height c·g fits, Y goes back to the default's e. For example, c=600,
            // g=2 and viewHeight=1920 give 1200≤1920, so the image is recentred vertically instead
            // of clamped.
            if (vsDefault.c * vsCurrent.g <= viewHeight)
            {
                translationY = vsDefault.e;
            }
            else
            {
                float dTop = vsDefault.c * vsCurrent.g / 2 - vsDefault.c / 2;
                float dBottom = viewHeight - vsDefault.c * vsCurrent.g / 2 - vsDefault.c / 2;
                if (vsCurrent.e > dTop)
                {
                    translationY = dTop;
                }
                else if (vsCurrent.e < dBottom)
                {
                    translationY = dBottom;
                }
            }
        }
        else if ("vertical".equals(orientation))
        {
            // Vertical images mirror the horizontal case: Y gets the symmetric limit ±c·(g−1)/2,
            // and X is recentred or clamped to dLeft and dRight.
            float dTop = vsDefault.c * (vsCurrent.g - 1) / 2;
            float dBottom = -dTop;
            if (vsCurrent.e > dTop)
            {
                translationY = dTop;
            }
            else if (vsCurrent.e < dBottom)
            {
                translationY = dBottom;
            }
            if (vsDefault.b * vsCurrent.f <= viewWidth)
            {
                translationX = vsDefault.d;
            }
            else
            {
                float dLeft = vsDefault.b * vsCurrent.f / 2 - vsDefault.b / 2;
                float dRight = viewWidth - vsDefault.b * vsCurrent.f / 2 - vsDefault.b / 2;
                if (vsCurrent.d > dLeft)
                {
                    translationX = dLeft;
                }
                else if (vsCurrent.d < dRight)
                {
                    translationX = dRight;
                }
            }

        }
        else
        {
            return;
        }

        if (vsCurrent.d != translationX || vsCurrent.e != translationY)
        {
            j vsTarget = j.d(currentImage, j.m);
            vsTarget.f(translationX);
            vsTarget.g(translationY);


            animateTo(currentImage, vsTarget);
        }
    }

    /**
     * Ends a drag-down or dismissal. Above 0.9 the image springs back to its fitted state with the
     * overlays and a black background; otherwise it animates to the exit state, and animateTo
     * hides the watcher when that ends.
     */
    private void restoreOrCollapse()
    {
        if (currentImage == null)
        {
            return;
        }
        if (scaleProgress > 0.9f)
        {
            if (overlayTop != null && overlayBottom != null && overlayTop.getVisibility() == INVISIBLE && overlayBottom.getVisibility() == INVISIBLE)
            {
                overlayTop.setVisibility(VISIBLE);
                overlayBottom.setVisibility(VISIBLE);
            }

            j vsDefault = j.a(currentImage, j.k);
            if (vsDefault == null)
            {
                return;
            }
            animateTo(currentImage, vsDefault);
            animateBackground(Color.BLACK);
        }
        else
        {
            j vsExit = j.a(currentImage, j.j);
            if (vsExit == null)
            {
                return;
            }
            // When field i of the exit state is 0, the target takes the image's current
            // translation before animating.
            if (vsExit.i == 0)
            {
                vsExit.f(currentImage.getTranslationX());
                vsExit.g(currentImage.getTranslationY());
            }

            animateTo(currentImage, vsExit);
            // Fades the background to fully transparent alongside the exit.
            animateBackground(0);
            ((FrameLayout) currentImage.getParent()).getChildAt(2);
        }
    }

    /**
     * Shows both overlays when both are invisible and hides them when both are visible; a mixed
     * state is left as it is. Returns false only when no image is current.
     */
    public boolean toggleOverlay()
    {
        if (currentImage == null)
        {
            return false;
        }
        if (overlayTop != null && overlayBottom != null && overlayTop.getVisibility() == INVISIBLE && overlayBottom.getVisibility() == INVISIBLE)
        {
            overlayTop.setVisibility(VISIBLE);
            overlayBottom.setVisibility(VISIBLE);
        }
        else if (overlayTop.getVisibility() == VISIBLE && overlayBottom.getVisibility() == VISIBLE)
        {
            overlayTop.setVisibility(INVISIBLE);
            overlayBottom.setVisibility(INVISIBLE);
        }
        return true;
    }

    /**
     * Toggles the overlays the same way toggleOverlay does, then chooses how to settle by setting
     * scaleProgress for restoreOrCollapse.
     */
    public boolean startDismiss()
    {
        if (currentImage == null)
        {
            return false;
        }
        if (overlayTop != null && overlayBottom != null && overlayTop.getVisibility() == INVISIBLE && overlayBottom.getVisibility() == INVISIBLE)
        {
            overlayTop.setVisibility(VISIBLE);
            overlayBottom.setVisibility(VISIBLE);
        }
        else if (overlayTop.getVisibility() == VISIBLE && overlayBottom.getVisibility() == VISIBLE)
        {
            overlayTop.setVisibility(INVISIBLE);
            overlayBottom.setVisibility(INVISIBLE);
        }
        MatisseActivity activity = (MatisseActivity) context;
        activity.g();
        j vsCurrent = j.d(currentImage, j.l);

        j vsDefault = j.a(currentImage, j.k);
        // a zoomed-in image springs back, otherwise the viewer closes
        if (vsDefault == null || ((vsCurrent.g <= vsDefault.g && vsCurrent.f <= vsDefault.f)))
        {
            scaleProgress = 0.0F;
        }
        else
        {
            scaleProgress = 1.0F;
        }
        restoreOrCollapse();
        return true;
    }

    /**
     * Returns true while an animation runs, so a back press then is swallowed, or when a visible
     * preview starts dismissing; false lets onClick fall back to the activity.
     */
    public boolean tryDismiss()
    {
        return animating || (currentImage != null && getVisibility() == VISIBLE && startDismiss());
    }

    /**
     * Every background change, including the direct calls in dragImage, passes through here so
     * backgroundColor stays accurate.
     */
    @Override
    public void setBackgroundColor(int backgroundColorToUse)
    {
        backgroundColor = backgroundColorToUse;
        super.setBackgroundColor(backgroundColor);
    }

    public void setOnGesture(boolean b)
    {
        gestureEnabled = b;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener)
    {
        longPressListener = listener;
    }

    public void setRecyclerView(RecyclerView innerRecycler)
    {
        recyclerView = innerRecycler;
    }

    public void setTranslucentStatus(int translucentStatus)
    {
        this.translucentStatus = translucentStatus;
    }

    /**
     * The label is shown only when item.c() holds, with d.a applied to item.d and "M" appended.
     */
    protected void updateSizeText(Item item)
    {
        if (item.c())
        {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(d.a(item.d) + "M");
        }
        else
        {
            sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the first and last attached children as the visible range and scrolls when index is
     * within one row width of either end. With spanCount 4 and visible 8..31, index 10 scrolls
     * (10−4<8), while index 20 does not.
     */
    public void ensureItemVisible(RecyclerView rv, int index)
    {
        int topIndex = rv.getChildLayoutPosition(rv.getChildAt(0));
        int bottomIndex = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));
        if (index - spanCount < topIndex)
        {
            rv.smoothScrollToPosition(index);
        }
        else if (index + spanCount > bottomIndex)
        {
            rv.smoothScrollToPosition(index);
        }
    }

    /**
     * Fields are stored before the index is checked. A thumbnail with no drawable ends the call
     * early and leaves the view invisible.
     */
    public void show(ImageView imageView, int index, List<Uri> imageUrls, List<Item> items,
                     Album album, Item item, boolean selectFirst)
    {
        this.items = items;
        this.selectFirst = selectFirst;
        initPosition = index;
        this.currentPage = index;
        Log.d(logTag, "preview open");

        if (index < 0)
        {
            throw new IllegalArgumentException("error params initPosition " + index);
        }
        if (imageView.getDrawable() == null)
        {
            return;
        }

        this.thumbHeight = imageView.getHeight();
        if (transitionAnimator != null)
        {
            transitionAnimator.cancel();
        }
        transitionAnimator = null;

        this.imageUris = imageUrls;
        sourceImage = imageView;
        // Cleared so that bindImage picks the image for the initial page once the pager
        // instantiates it.
        currentImage = null;
        setVisibility(VISIBLE);
        initCheckView(item);
        backLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        pagerAdapter = new PreviewAdapter();
        // A fresh adapter on each show; setCurrentItem makes the pager instantiate the page at
        // index and its neighbours.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        updateApplyButton();
    }

    /**
     * The click handler looks up the page in view, ignoring the item parameter, which only sets
     * the starting state. Countable mode clears with Integer.MIN_VALUE.
     */
    private void initCheckView(final Item item)
    {
        checkView.setCountable(albumSpec.f);

        checkView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                checkView.startAnimation(com.zhihu.matisse.f.d.f.a());
                Item item = pagerAdapter.getItem(viewPager.getCurrentItem());
                if (selectionManager.d(item))
                {
                    selectionManager.e(item);
                    if (albumSpec.f)
                    {
                        checkView.setCheckedNum(Integer.MIN_VALUE);
                    }
                    else
                    {
                        checkView.setChecked(false);
                    }
                }
                else
                {
                    // A new selection is added only if checkCanSelect passes.
                    if (checkCanSelect(item))
                    {
                        selectionManager.a(item);
                        if (albumSpec.f)
                        {
                            checkView.setCheckedNum(selectionManager.b(item));
                        }
                        else
                        {
                            checkView.setChecked(true);
                        }
                    }
                }
                updateApplyButton();
            }
        });
        // 是否是第一张
        if (selectFirst)
        {
            if (albumSpec.f)
            {
                checkView.setCheckedNum(1);
            }
            else
            {
                checkView.setChecked(true);
            }
            currentPage = 0;
            updateSizeText(items.get(0));
        }
        else
        {
            if (albumSpec.f)
            {
                checkView.setCheckedNum(selectionManager.b(item));
            }
            else
            {
                checkView.setChecked(selectionManager.d(item));
            }
            updateSizeText(item);
        }
    }

    /**
     * The button is always enabled. It reads the default text at 0 selected, and at 1 when
     * albumSpec.c() holds; otherwise it shows the count.
     */
    private void updateApplyButton()
    {
        int selectedCount = selectionManager.c();

        if (selectedCount == 0)
        {
            applyButton.setText(R.string.button_apply_default);
            applyButton.setEnabled(true);
        }
        else if (selectedCount == 1)
        {
            if (albumSpec.c())
            {
                applyButton.setText(R.string.button_apply_default);
                applyButton.setEnabled(true);
            }
            else
            {
                applyButton.setEnabled(true);
                applyButton.setText(context.getString(R.string.button_apply, selectedCount));
            }

        }
        else
        {
            applyButton.setEnabled(true);
            applyButton.setText(context.getString(R.string.button_apply, selectedCount));
        }

    }

    public interface OnPictureLongPressListener
    {
        void onPictureLongPress();
    }

    /**
     * Pages are kept in imageViews by position from instantiateItem until destroyItem. firstBound
     * flips after the initial page gets its open animation, so later bindings of that position
     * only fade in.
     */
    public class PreviewAdapter extends PagerAdapter
    {
        private final SparseArray<ImageView> imageViews = new SparseArray<>();

        private boolean firstBound;

        public PreviewAdapter()
        {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
            imageViews.remove(position);
        }

        @Override
        public int getCount()
        {
            // Page count follows imageUris, while getItem reads items, so the two lists must line
            // up by position.
            return imageUris != null ? imageUris.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            System.out.println("instantiateItem");
            // Each page is a FrameLayout wrapper with the ImageView as its child; the wrapper is
            // the page object compared in isViewFromObject.
            FrameLayout photoView = new FrameLayout(container.getContext());
            container.addView(photoView);

            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.addView(imageView);
            imageViews.put(position, imageView);

            if (bindImage(imageView, position, firstBound))
            {
                firstBound = true;
            }

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        public Item getItem(int position)
        {
            return items.get(position);
        }

        /**
         * Sets the exit state j.j values, places the page's ImageView over the source thumbnail at
         * the thumbnail's size, then loads the bitmap. Returns true only for the page that got the
         * open animation.
         */
        private boolean bindImage(final ImageView imageView, final int position, final boolean fastMode)
        {
            j vsExit = j.d(imageView, j.j);
            vsExit.a(0.f);
            vsExit.c(1.5f);
            vsExit.e(1.5f);
            // When the grid cell at this position isn't attached, the previous sourceImage is kept
            // as the start point.
            mediaGrid = (MediaGrid) recyclerView.getLayoutManager().findViewByPosition(position);
            if (mediaGrid != null)
            {
                sourceImage = mediaGrid.getmThumbnail();
            }
            final boolean initImage;
            if (position != initPosition || fastMode)
            {
                initImage = false;
            }
            else
            {
                currentImage = imageView;
                initImage = true;
            }

            int topIndex = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int bottomIndex = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            int[] initImageLocation = new int[2];
            sourceImage.getLocationOnScreen(initImageLocation);
            imageView.setTranslationX(initImageLocation[0]);
            int hah = 0;
            // Edge rows get a shift of one thumbnail height: up when the position is in the first
            // column within a row of the last visible child, and down when the position passes the
            // modulo check against spanCount−1, lies beyond the first row and is near the top.
            if (position + spanCount > bottomIndex && position % spanCount == 0)
            {
                hah = -thumbHeight;
            }
            else if (position - spanCount < topIndex && (position % (spanCount - 1) == 0) && position > spanCount - 1)
            {
                hah = -(-(thumbHeight));
            }
            imageView.setTranslationY(initImageLocation[1] + hah - translucentStatus);
            imageView.getLayoutParams().width = sourceImage.getWidth();
            imageView.getLayoutParams().height = sourceImage.getHeight();

            j variableState = j.d(imageView, j.j);
            // The exit state gets the thumbnail's width and height, so a collapse returns to
            // thumbnail size.
            variableState.b(sourceImage.getWidth());
            variableState.a(sourceImage.getHeight());

            // Glide delivers the bitmap later through this callback, so the fitted state exists
            // only after it runs.
            Glide.with(imageView.getContext()).asBitmap().load(imageUris.get(position)).into(new SimpleTarget<Bitmap>()
            {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                {

                    int width = resource.getWidth();

                    int height = resource.getHeight();
                    int imageViewWidth = 0;
                    int imageViewHeight = 0;

                    j vsDefault;
                    int x = 0;
                    int y = 0;

                    // Fit by aspect ratio. In a 1080×1920 view a 4000×3000 bitmap is wider, giving
                    // 1080×810 at y=555, tagged horizontal. A 1000×3000 bitmap gives 640×1920 at
                    // x=220, tagged vertical.
                    if (width * 1f / height > (viewWidth * 1.0f / viewHeight))
                    {
                        imageViewWidth = viewWidth;
                        imageViewHeight = (int) (imageViewWidth * 1.0f / width * height);
                        y = (viewHeight - imageViewHeight) / 2;
                        imageView.setTag(R.id.image_orientation, "horizontal");
                    }
                    else
                    {
                        imageViewHeight = viewHeight;
                        imageViewWidth = (int) (imageViewHeight * 1.0f / height * width);
                        x = (viewWidth - imageViewWidth) / 2;
                        imageView.setTag(R.id.image_orientation, "vertical");
                    }
                    DisplayMetrics metric = context.getResources().getDisplayMetrics();
                    int outWidth = metric.widthPixels;
                    int outHeight = metric.heightPixels;
                    // The bitmap is passed through ImageUtil.fitArea with the display size, and
                    // the original is used when that returns null.
                    Bitmap bitmap1 = ImageUtil.fitArea(resource, outWidth, outHeight);
                    if (null == bitmap1)
                    {
                        imageView.setImageBitmap(resource);

                    }
                    else
                    {
                        imageView.setImageBitmap(bitmap1);
                    }
                    // Stored under j.k, this fitted state is what onScroll, clampPosition,
                    // zoomToFit and restoreOrCollapse read as the default.
                    vsDefault = j.d(imageView, j.k);
                    vsDefault.b(imageViewWidth);
                    vsDefault.a(imageViewHeight);
                    vsDefault.f(x);
                    vsDefault.g(y);
                    // The initial page animates from the thumbnail into its fitted state and
                    // reveals the overlays; other pages jump to it through j.b and fade in from
                    // alpha 0.
                    if (initImage)
                    {
                        animateTo(imageView, vsDefault);
                        overlayTop.setVisibility(VISIBLE);
                        overlayBottom.setVisibility(VISIBLE);
                    }
                    else
                    {
                        j.b(imageView, vsDefault.a);
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1f).start();
                    }

                }

            });

            // The background fades to black right away, while the bitmap is still loading.
            if (initImage)
            {
                animateBackground(Color.BLACK);
            }
            return initImage;
        }
    }

}
