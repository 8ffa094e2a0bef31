package com.midador.lib.communication.crypto;

/**
 * Marker for beans whose fields TransferFactory dumps by reflection (ClassUtil.deepformatClass)
 * when a frame is built or parsed.
 */
public interface ReflectMyself {
}
