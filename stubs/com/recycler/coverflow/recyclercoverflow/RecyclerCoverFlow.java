// Stand-in for recyclercoverflow's RecyclerCoverFlow: a cover-flow RecyclerView that snaps to the centre item and reports it.
package com.recycler.coverflow.recyclercoverflow;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerCoverFlow extends RecyclerView {
    private CoverFlowLayoutManger.d selectedListener;
    private int selectedPosition = NO_POSITION;

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new CoverFlowLayoutManger(context));
        setChildrenDrawingOrderEnabled(true);
        // Centring comes from LinearSnapHelper here; the library's layout manager animates the
        // nearest item to the centre itself.
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifySelection();
                }
            }
        });
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.d listener) {
        this.selectedListener = listener;
    }

    private void notifySelection() {
        int index = ((CoverFlowLayoutManger) getLayoutManager()).centerChildIndex();
        if (index < 0) {
            return;
        }
        View center = getLayoutManager().getChildAt(index);
        int position = getChildAdapterPosition(center);
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            if (selectedListener != null) {
                selectedListener.onItemSelected(position);
            }
        }
    }

    /** The centre item is drawn last, over its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int center = ((CoverFlowLayoutManger) getLayoutManager()).centerChildIndex();
        if (center < 0 || center >= childCount || i < center) {
            return i;
        }
        return childCount - 1 - i + center;
    }
}
