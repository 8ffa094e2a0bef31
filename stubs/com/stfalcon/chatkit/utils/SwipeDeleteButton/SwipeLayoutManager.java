// Stand-in for the chatkit fork's SwipeLayoutManager: keeps at most one swiped-open row.
package com.stfalcon.chatkit.utils.SwipeDeleteButton;

import android.view.View;

public class SwipeLayoutManager {
    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private View openInstance;

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    /** A row that slid open registers here; a row opened earlier is closed first. */
    public void setOpenInstance(View row) {
        if (openInstance != row) {
            closeOpenInstance();
        }
        openInstance = row;
    }

    /** Slides the open row back and forgets it; does nothing when none is open. */
    public void closeOpenInstance() {
        if (openInstance != null) {
            openInstance.scrollTo(0, 0);
            openInstance = null;
        }
    }
}
