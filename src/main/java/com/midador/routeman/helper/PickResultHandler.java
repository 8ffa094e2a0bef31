package com.midador.routeman.helper;

/**
 * PickResultUtils under the name MapFragment uses; handlePickResult is PickResultUtils's own.
 */
public class PickResultHandler extends PickResultUtils {
}
