package com.raldezo.xpdlbc.blueutils;

import com.raldezo.xpdlbc.modular.light.LightMatrixGroupModel;

/**
 * One of the two per scan: success on a board's reply, fail when the scan ends without one.
 */
public interface ScanLightListener {
    void scanLightSuccess(LightMatrixGroupModel gruopModel);

    void scanLightFail();
}
