/*
 * Holds localized UI strings as public static fields that NLS fills from the properties bundle
 * named by BUNDLE_NAME when the class is first loaded, with each field name serving as a key in
 * that bundle. Several of them, such as preBuildValidator_versionNotInstalled, are used as
 * MessageFormat patterns and formatted with arguments by their callers.
 */
package org.eclipse.rtsc.builddefinitions.dspbios;

import org.eclipse.osgi.util.NLS;

/**
 * Bundle of UI messages (NLS).
 */
public class DSPBIOSCoreMessages extends NLS {

    /* Should match the location of the properties file */
    private static final String BUNDLE_NAME = "org.eclipse.rtsc.builddefinitions.dspbios.messages"; //$NON-NLS-1$

    // MessageFormat-compatible strings

    public static String grpDSPBIOSSupport_label;
    public static String chkEnableDSPBIOSSupport_label;
    public static String txtDSPBIOSToolVersion_label;
    
    public static String preBuildValidator_locationPreferences;
    /**
     * Formatted by the pre-build check with the configuration's DSP/BIOS version as its only
     * argument, both for the problem marker and for the returned status.
     */
    public static String preBuildValidator_versionNotInstalled;

    public static String projectSettingsPage_error_noTools;
    public static String projectSettingsPage_info_implicitRTSCSupport;
    
    // RTSC wizard messages
    public static String dspbiosEnablementPage_title;
    public static String dspbiosEnablementPage_message;
    public static String dspbiosEnablementPage_note;
    public static String dspbiosEnablementPage_radAuto_label;
    public static String dspbiosEnablementPage_radAll_label;

    public static String dspbiosToolSelectionPage_title;
    public static String dspbiosToolSelectionPage_message;
    
    // Migration participant messages
    public static String legacyProjectMigrationParticipant_error_noBiosTools;
    public static String legacyProjectMigrationParticipant_warning_noBiosTools;
    public static String legacyProjectMigrationParticipant_warning_noBiosContent;

    // Legacy project template provider messages
    public static String legacyProjectTemplateProvider_emptyBIOSv5Project_name;
    public static String legacyProjectTemplateProvider_emptyBIOSv5Project_description;

    // Loading the actual translations values
    static {
        // Binding runs in the static initializer so every field is set before any caller can read
        // it.
        initializeMessages(BUNDLE_NAME, DSPBIOSCoreMessages.class);
    }

}
