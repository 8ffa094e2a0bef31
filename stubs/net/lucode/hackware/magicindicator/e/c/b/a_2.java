// Stand-in for the MagicIndicator fork's obfuscated navigator adapter (e.c.b.a_2): slot count, indicator, titles.
package net.lucode.hackware.magicindicator.e.c.b;

import android.content.Context;

public abstract class a_2 {
    /** Number of title slots. */
    public abstract int a();

    /** The indicator view (a View implementing c_2). */
    public abstract c_2 a(Context context);

    /** The title view of one slot (a View implementing d). */
    public abstract d a(Context context, int index);
}
