package com.solnotor.mywellness.facility;

/**
 * The facility the app works for: filled by FacilityRepository.fetchFacility and restored by
 * BaseActivity from its saved state. Java static fields, because BaseActivity writes the id from a
 * nullable bundle read and the other callers read it as a plain String.
 */
public final class FacilityUtils {
    public static String SELECTED_FACILITY_ID = "";
    public static boolean isCustomApp;
    public static String selectedFacilityName;
    public static String selectedFacilityChainId;
    public static String selectedFacilityChainName;
    public static int primaryColor;
    public static int secondaryColor;

    private FacilityUtils() {
    }

    public static boolean isChainSelected() {
        return selectedFacilityChainId != null && !selectedFacilityChainId.isEmpty();
    }
}
