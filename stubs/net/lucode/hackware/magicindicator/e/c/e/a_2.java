// Stand-in for the MagicIndicator fork's obfuscated plain title view (e.c.e.a_2): an empty slot.
package net.lucode.hackware.magicindicator.e.c.e;

import android.content.Context;

import net.lucode.hackware.magicindicator.e.c.b.d;
import net.lucode.hackware.magicindicator.widget.navigator.titles.DummyPagerTitleView;

public class a_2 extends DummyPagerTitleView implements d {

    public a_2(Context context) {
        super(context);
    }
}
