/*
 * Holds the preference key that the recorder screen writes and RecorderService reads when it
 * stops.
 */
package bso.software.call.recorder;

public class Constants {
    // Key in the "prefs" preferences for the duration advance_recorder shows when a recording stops.
    public static final String SF_KEY_VOICERECORD_DURATION = "voice_record_duration";
}
