package stub.server;

/**
 * Part of the stand-in servers: a JSON object written by hand (org.json is not on a plain JVM's
 * class path).
 */
public class Json {
    private final StringBuilder body = new StringBuilder();

    /** Numbers and nested Json go in as they are, null as null, anything else as a string. */
    public Json put(String key, Object value) {
        // Unlike org.json's JSONObject, null is written rather than removing the key, and a
        // repeated key is added again, not replaced.
        if (body.length() > 0) {
            body.append(',');
        }
        quote(key);
        body.append(':');
        if (value == null) {
            body.append("null");
        } else if (value instanceof Number || value instanceof Json) {
            body.append(value);
        } else {
            quote(value.toString());
        }
        return this;
    }

    private void quote(String s) {
        body.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': body.append("\\\""); break;
                case '\\': body.append("\\\\"); break;
                case '\n': body.append("\\n"); break;
                case '\r': body.append("\\r"); break;
                case '\t': body.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        body.append(String.format("\\u%04x", (int) c));
                    } else {
                        body.append(c);
                    }
            }
        }
        body.append('"');
    }

    @Override
    public String toString() {
        return "{" + body + "}";
    }
}
