/*
 * Mutable holder for a string and an int that start as "" and 0; toString joins them with a slash,
 * so text "abc" and number 5 print as "abc/5".
 */
package unnamed;

public class StringIntPair {
    private String text;
    private int number;

    public StringIntPair() {
        text = "";
        number = 0;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text + "/" + number;
    }
}
