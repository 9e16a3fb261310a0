/* Stand-in for the vendor's common core (com.ti.common.core): the device families a tool chain targets. */
package com.ti.common.core;

public interface ICommonTypes {

    enum DeviceFamily {
        C2800, C5500, C6000
    }
}
