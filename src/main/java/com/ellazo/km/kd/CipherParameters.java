package com.ellazo.km.kd;

/**
 * Parameters derived for a cipher: a key (KeyParameter), or a key with an IV (ParametersWithIV).
 */
public interface CipherParameters {
}
