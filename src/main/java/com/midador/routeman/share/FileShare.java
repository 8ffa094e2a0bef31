package com.midador.routeman.share;

/**
 * ShareUtils under the name LogDebugMenu uses; shareFile is ShareUtils's own.
 */
public class FileShare extends ShareUtils {
}
