package cynorel.mysubway;

/**
 * The widget's gear (lySetting, ivSet) opens this activity; it is the Settings screen.
 */
public class SetOption extends Settings {
}
