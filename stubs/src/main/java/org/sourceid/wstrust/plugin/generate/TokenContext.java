// Stand-in for the server's SDK.
package org.sourceid.wstrust.plugin.generate;

import java.util.Map;

import org.sourceid.saml20.adapter.attribute.AttributeValue;

public class TokenContext {
    private final Map<String, AttributeValue> subjectAttributes;

    public TokenContext(Map<String, AttributeValue> subjectAttributes) {
        this.subjectAttributes = subjectAttributes;
    }

    public Map<String, AttributeValue> getSubjectAttributes() {
        return subjectAttributes;
    }
}
