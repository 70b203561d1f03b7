package com.weldano.mpomr.common;

import com.weldano.mpomr.data.MPOMRData;

/**
 * What every MPOMR part answers an error with: a result holding the code under "RC" and the message under "RM".
 */
public interface MPOMR {
	MPOMRData setError(String code, String message);
}
