package cynorel.mysubway;

/**
 * Held by SelectSubwayStation, which only creates it.
 */
public class SpeechHelper
{
}
