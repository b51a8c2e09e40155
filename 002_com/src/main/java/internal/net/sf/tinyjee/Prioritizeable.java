/*
 * Orders objects by an integer priority: ASCENDING compares getPriority values, DESCENDING negates
 * that result so higher priorities sort first, and the ANYTYPE comparators accept any object by
 * ranking non-implementors as DEFAULT.
 */
package internal.net.sf.tinyjee;

import java.util.Comparator;

public interface Prioritizeable {
	
	public static final Comparator<Prioritizeable> ASCENDING = new Comparator<Prioritizeable>() {

		@Override
		public int compare(Prioritizeable o1, Prioritizeable o2) {
			return Integer.valueOf(o1.getPriority()).compareTo(o2.getPriority());
		};
	};
	
    public static final Comparator<Prioritizeable> DESCENDING = new Comparator<Prioritizeable>() {

		@Override
		public int compare(Prioritizeable o1, Prioritizeable o2) {
			return -1 * ASCENDING.compare(o1, o2);
		}
	};
	
	public static final Prioritizeable DEFAULT = new Prioritizeable() {

		@Override
		public int getPriority() {
			return 5;
		}
	};

	public static final Comparator<Object> ANYTYPE_ASCENDING = new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {
			// An object that is not Prioritizeable ranks as priority 5, so it ties with any
			// implementor reporting 5; comparing a plain String with an object of priority 10
			// gives -1, so the String sorts first ascending.
			final Prioritizeable p1 = o1 instanceof Prioritizeable ? (Prioritizeable)o1 : DEFAULT;
			final Prioritizeable p2 = o2 instanceof Prioritizeable ? (Prioritizeable)o2 : DEFAULT;
			
			return ASCENDING.compare(p1, p2);
		}
	};

	public static final Comparator<Object> ANYTYPE_DESCENDING = new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {
			return -1 * ANYTYPE_ASCENDING.compare(o1, o2);
		}
	};

	/**
	 * Get the priority of this object. 
	 * @return the priority of this instance. The higher this value the higher the priority.
	 */
	int getPriority();
}
