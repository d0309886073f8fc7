package unnamed;

// JSON 解析或取值失败
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
