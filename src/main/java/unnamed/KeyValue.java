/*
 * Pair of strings set once by the constructor; with no setters, it cannot be changed after
 * construction.
 */
package unnamed;

public class KeyValue {

    private String key;
    private String value;

    public KeyValue(String key, String value){
        this.key = key;
        this.value = value;
    }

    public String getKey(){
        return this.key;
    }

    public String getValue(){
        return this.value;
    }

}
