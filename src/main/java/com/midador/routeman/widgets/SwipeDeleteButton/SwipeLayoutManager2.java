/*
 * Tracks, through one shared instance, which SwipeLayout is open so that at most one is open at a
 * time. canSwipe lets a layout move only if it is the open one or none is open; closeOpenLayout
 * closes the open one and clears the record.
 */
package com.midador.routeman.widgets.SwipeDeleteButton;

public class SwipeLayoutManager2 {
    // 管理全部 SwipeLayout，各View之间如果打开多个SwipeLayout, 进行互斥.
    // 当前只允许最多有一个 SwipeLayout 打开
    private SwipeLayout openLayout;

    // 单例获取 SwipeLayoutManager2 对象
    public static SwipeLayoutManager2 getInstance() {
        return SwipeLayoutManager2.SingletonHolder.instance;
    }

    public boolean canSwipe(SwipeLayout swipeLayout) {
        if (isOpened(swipeLayout)) {
            return true;
        }
        return openLayout == null;
    }

    public void setOpenLayout(SwipeLayout swipeLayout) {
        openLayout = swipeLayout;
    }

    public boolean isOpened(SwipeLayout swipeLayout) {
        return swipeLayout == openLayout;
    }

    public void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.close();
            openLayout = null;
        }
    }

    // 单例持有类
    private static class SingletonHolder {
        /**
         * The holder class, and with it this instance, is initialized only when getInstance first
         * reads it.
         */
        private static final SwipeLayoutManager2 instance = new SwipeLayoutManager2();
    }

}
