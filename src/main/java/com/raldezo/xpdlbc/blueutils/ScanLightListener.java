package com.raldezo.xpdlbc.blueutils;

import com.raldezo.xpdlbc.modular.light.LightMatrixGroupModel;

/**
 * Both callbacks can fire in one scan: success on a match, then fail when the scan finishes.
 */
public interface ScanLightListener {
    void scanLightSuccess(LightMatrixGroupModel gruopModel);

    void scanLightFail();
}
