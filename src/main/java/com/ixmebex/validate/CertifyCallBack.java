package com.ixmebex.validate;

import com.common.theone.interfaces.common.model.ValidateBean;

/**
 * The real-name check's outcome: the player passed it, or closed it without passing (the app then
 * closes).
 */
public interface CertifyCallBack {

    void onSuccess(ValidateBean validateBean);

    void onAppClose();
}
