// Stand-in for the server's SDK.
package org.sourceid.wstrust.model;

public class BinarySecurityToken {
    private final String id;
    private final String valueType;
    private String encodedData;

    public BinarySecurityToken(String id, String valueType) {
        this.id = id;
        this.valueType = valueType;
    }

    public void setEncodedData(String encodedData) {
        this.encodedData = encodedData;
    }

    public String getId() {
        return id;
    }

    public String getValueType() {
        return valueType;
    }

    public String getEncodedData() {
        return encodedData;
    }
}
