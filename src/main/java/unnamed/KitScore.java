package unnamed;

/**
 * Implemented by the game that uses the score kit. KitHttpManager.init
 * only checks that the object is there: the kit calls no method on it.
 */
public interface KitScore {
}
