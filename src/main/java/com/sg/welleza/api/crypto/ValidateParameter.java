package com.sg.welleza.api.crypto;

/** Parameters of a CertValidatorSPI. */
public abstract class ValidateParameter {
}
