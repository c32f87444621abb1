/*
 * A code and message pair; toString joins them with a dash, so 3 and "timeout" give "3-timeout".
 */
package unnamed;

public class AdError {
    public int code;
    public String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return code + "-" + message;
    }
}
