package com.midador.routeman.tile;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tile URL carries the user's token as it is, and the flag as a parameter of its own. */
@RunWith(RobolectricTestRunner.class)
public class TileLoaderTest {

    @Test
    public void theTileUrlKeepsTheTokenApartFromTheFlag() {
        Bundle param = new Bundle();
        param.putString("TOKEN_VALUE", "abc123");
        Uri url = Uri.parse(ReflectionHelpers.<String>callStaticMethod(TileLoader.class, "buildUrl",
                ClassParameter.from(Bundle.class, param)));
        assertEquals("abc123", url.getQueryParameter("token"));
        assertEquals("false", url.getQueryParameter("flag"));
    }
}
