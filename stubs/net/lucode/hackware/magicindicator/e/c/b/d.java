// Stand-in for the MagicIndicator fork's obfuscated title view type (e.c.b.d), i.e. PagerTitleView.
package net.lucode.hackware.magicindicator.e.c.b;

import net.lucode.hackware.magicindicator.widget.navigator.base.PagerTitleView;

public interface d extends PagerTitleView {
}
