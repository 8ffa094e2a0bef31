package com.midador.routeman.widgets.i.c;

/**
 *  Pull Direction Left and Right
 */
public enum PullDirection {
    /**
     * Declaration order fixes ordinal() and values(), so reordering changes both.
     */
    LEFT, RIGHT, DEFAULT
}
