package com.common.theone.constants;

/**
 * Keys of the values the SDK keeps in its SharedPreferences.
 */
public class SPConstants {
    public static final String DM_APP_SESSION_ID = "dm_app_session_id";
    public static final String MIIT_OAID = "miit_oaid";
    public static final String MIIT_VAID = "miit_vaid";
    public static final String MIIT_AAID = "miit_aaid";
}
