package com.fenvaro.eqlibrary.receiver.fenvaro;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 * The maker's own players, which send the standard track, artist and playing extras.
 */
public class BasePlayerReceiver extends BaseMusicReceiver {
    public BasePlayerReceiver(String packagePrefix, String label) {
        super(packagePrefix, label);
    }
}
