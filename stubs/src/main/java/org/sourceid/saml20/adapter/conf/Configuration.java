// Stand-in for the server's SDK.
package org.sourceid.saml20.adapter.conf;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Configuration {
    private final Map<String, String> values;

    public Configuration(Map<String, String> values) {
        this.values = values;
    }

    public String getFieldValue(String name) {
        return values.get(name);
    }

    public int getIntFieldValue(String name) {
        return Integer.parseInt(values.get(name));
    }

    public byte[] getFileFieldValueAsByteArray(String name) {
        return values.get(name).getBytes(StandardCharsets.UTF_8);
    }
}
