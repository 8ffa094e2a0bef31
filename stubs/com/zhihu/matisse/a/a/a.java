// Stand-in for the older matisse fork build's obfuscated Glide image engine (a.a.a); same work as d.b.a_2.
package com.zhihu.matisse.a.a;

import com.zhihu.matisse.d.b.a_2;

public class a extends a_2 {
}
