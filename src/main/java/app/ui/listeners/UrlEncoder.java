/*
 * Holds a static set of byte values treated as safe (ASCII letters, digits, '-', '_', '.', '*' and
 * space) and a charset name that defaults to "UTF-8".
 */
package app.ui.listeners;

import java.util.BitSet;

public final class UrlEncoder {
	protected static final BitSet safeChars = new BitSet(256);
	@Deprecated
	protected String charsetName;

	static {
		for(int i = 'a' ; i <= 'z'; i++){
			safeChars.set(i);
		}
		for(int i = 'A' ; i <= 'Z'; i++){
			safeChars.set(i);
		}
		for(int i = '0' ; i <= '9'; i++){
			safeChars.set(i);
		}
		safeChars.set('-');
		safeChars.set('_');
		safeChars.set('.');
		safeChars.set('*');
		safeChars.set(' ');
	}



	public UrlEncoder()
	{
		this("UTF-8");
	}

	public UrlEncoder(String charsetName) {
		super();
		this.charsetName = charsetName;
	}
}
