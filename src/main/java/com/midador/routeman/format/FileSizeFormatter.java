package com.midador.routeman.format;

/**
 * SizeFormatter under the name StreamMuxer uses; formatSize is SizeFormatter's own.
 */
public class FileSizeFormatter extends SizeFormatter {
}
