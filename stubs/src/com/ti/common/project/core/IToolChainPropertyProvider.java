/* Stand-in for the vendor's project framework (com.ti.common.project.core): the properties of a tool chain. */
package com.ti.common.project.core;

import com.ti.common.core.ICommonTypes;

public interface IToolChainPropertyProvider {

    /** The device family that the tool chain builds for, or null. */
    ICommonTypes.DeviceFamily getDeviceFamily();
}
