/*
 * A Map.Entry with a fixed String key and a replaceable String value; the Object-typed Map.Entry
 * methods delegate to the typed read and replace methods.
 */
package unnamed;

import java.util.Map;

class StringEntry implements Map.Entry{

	public StringEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public String readKey() {
		return key;
	}
	public String readValue() {
		return value;
	}

	public String replaceValue(String newValue) {
		// The old value is captured as the return value before finally assigns the new one, so
		// callers get the previous value.
		try{
			return value;
		}
		finally{
			value = newValue;
		}
	}	
	private final String key;
	private String value;
	@Override
	public Object getKey() {
		return readKey();
	}
	@Override
	public Object getValue() {
		return readValue();
	}
	@Override
	public Object setValue(Object newValue) {
		// A non-String argument fails this cast with ClassCastException.
		return replaceValue((String) newValue);
	}
}
