// Stand-in for the MagicIndicator fork's obfuscated indicator type (e.c.b.c_2), i.e. PagerIndicator.
package net.lucode.hackware.magicindicator.e.c.b;

import net.lucode.hackware.magicindicator.widget.navigator.base.PagerIndicator;

public interface c_2 extends PagerIndicator {
}
