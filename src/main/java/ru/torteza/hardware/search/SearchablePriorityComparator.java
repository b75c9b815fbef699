/*
 * Orders paired searchables by their search order, ascending, so lower values are tried first on a
 * port.
 */
package ru.torteza.hardware.search;

import java.io.Serializable;
import java.util.Comparator;

class SearchablePriorityComparator implements Comparator<ComplexSearchable>, Serializable {
	private static final long serialVersionUID = 1L;



	@Override
	public int compare(ComplexSearchable o1, ComplexSearchable o2) {
		return o1.getSearchable().getSearchOrder() - o2.getSearchable().getSearchOrder();
	}

}
