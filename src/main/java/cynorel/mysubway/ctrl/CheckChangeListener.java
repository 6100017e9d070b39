/*
 * Receives switch state changes; the default onCheckChanged ignores them, so callers override it.
 */
package cynorel.mysubway.ctrl;

public class CheckChangeListener {
    public void onCheckChanged(boolean checked) {}
}
