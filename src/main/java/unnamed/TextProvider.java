package unnamed;

/**
 * Implemented by anything that supplies one piece of text on demand.
 */
public interface TextProvider {

	/**
	 * Single method that must be implemented by all text providers
	 *
	 * @return <tt>String</tt> with the text
	 */
	String getText();
}
