/*
 * Wraps a map entry with a fixed text of its key and value joined by a space, and uses that text
 * for ordering, equality, hashing and toString.
 */
package unnamed;

import java.util.Map;

class SortableEntry implements Comparable {
	    final Map.Entry entry;
	    private final String text;

	    public int compareTo(Object otherEntry) {
	      return compareText((SortableEntry) otherEntry);
	    }

	    SortableEntry (Map.Entry entry) {
	      this.entry = entry;
	      // Key 1 with value "a" gives "1 a"; concatenation turns a null key or value into "null",
	      // so the text itself is never null.
	      this.text = (safeToString(entry.getKey()) + ' ' + safeToString(entry.getValue()));
	    }

	    private static String safeToString(Object value) {
	      return value == null ? null : value.toString();
	    }

	    public String toString() {
	      return this.text;
	    }

	    public int compareText(SortableEntry item) {
	      return this.text == null ? -1 : this.text.compareTo(item.text);
	    }

	    public boolean equals (Object other) {
	      return ((other instanceof SortableEntry)) && (this.text!=null) ? this.text.equals(((SortableEntry) other).text) : false;
	    }

	    public int hashCode() {
	      return this.text.hashCode();
	    }
	  }
