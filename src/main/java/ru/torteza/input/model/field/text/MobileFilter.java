/*
 * Rejects '7' and '8' as the first character and non-digits after it.
 */
package ru.torteza.input.model.field.text;

@Deprecated
public class MobileFilter implements Filter {

	@Override
	public boolean isAllowed(char ch, int pos) {
		return pos == 0 ? ch != '8' && ch != '7' : Character.isDigit(ch);
	}

}
